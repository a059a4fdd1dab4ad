/*
 * Holds one shared, eagerly created scan result whose @Volatile fields are read across threads.
 */
package core.data.scan.model

// 垃圾扫描结果：totalSize 以 MB 计
class JunkScanResult {
    @Volatile
    var totalSize: Double = 0.0
    @Volatile
    var progress: Double = 0.0

    companion object {
        val instance = JunkScanResult()
    }
}
