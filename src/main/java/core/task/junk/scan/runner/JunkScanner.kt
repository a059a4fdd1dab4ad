/*
 * Gathers log, temp and cache files into FileManager's path set on an RxJava io thread, updating
 * the shared progress and total size.
 */
package core.task.junk.scan.runner

import com.ygjs.rytu.mvkjf.HUIJSBUIP
import common.file.data.manager.FileManager
import core.data.scan.model.JunkScanResult
import io.reactivex.schedulers.Schedulers
import java.io.File

object JunkScanner {
    // 后台登记找到的垃圾文件；总大小含此前登记的路径（自动清理的安装包）
    fun scan() {
        Schedulers.io().scheduleDirect {
            val manager = FileManager.getInstance(HUIJSBUIP.context)
            val kinds = listOf(FileManager.LOG, FileManager.CACHE)
            kinds.forEachIndexed { i, kind ->
                manager.getFiles(kind).forEach { manager.addPath(it.path) }
                // There are two kinds, so progress reads 50 and then 100.
                JunkScanResult.instance.progress = (i + 1) * 100.0 / kinds.size
            }
            // Sums every registered path; a file already missing adds 0 through File.length.
            JunkScanResult.instance.totalSize = manager.paths.sumOf { File(it).length() } / 1024.0 / 1024.0
        }
    }
}
