/*
 * Overwrites JunkScanResult.totalSize with three byte counts in MB: 1048576 + 524288 + 0 gives
 * 1.5.
 */
package common.core.data.helper

import core.data.scan.model.JunkScanResult

object AutoCleanReport {
    // 自动清理三组文件的大小（字节）合计成扫描结果的 MB 数
    fun report(g1: Long, g2: Long, g3: Long) {
        JunkScanResult.instance.totalSize = (g1 + g2 + g3) / 1024.0 / 1024.0
    }
}
