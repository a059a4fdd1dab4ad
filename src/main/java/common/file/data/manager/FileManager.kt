/*
 * Finds, lists and deletes files through a process-wide singleton that holds the application
 * context. getFiles and documents choose by numeric type: media types use MediaStore queries, and
 * the rest use a full walk of external storage filtered by extension or directory name. Every
 * result is an unselected FileItem tagged with the requested type. Separately, addPath gathers
 * paths until deletePaths removes them all.
 */
package common.file.data.manager

import android.content.Context
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import com.cleandata.model.bean.FileItem
import java.io.File

class FileManager private constructor(private var context: Context) {
    /**
     * Insertion-ordered and free of duplicates, so a file found by two scans is counted and
     * deleted once; it grows until deletePaths clears it.
     */
    val paths = linkedSetOf<String>()

    fun getFiles(type: Int): MutableList<FileItem> = when (type) {
        PHOTO, VIDEO, AUDIO -> query(type)
        // 垃圾：7 = 日志和临时文件，11 = cache/.cache 目录下的文件
        LOG -> walk(type) { it.extension.lowercase() in JUNK_EXTS }
        CACHE -> walk(type) { f ->
            f.parentFile!!.relativeTo(root()).path.split('/').any { it.lowercase() in CACHE_DIRS }
        }
        APK -> walk(type) { it.extension.lowercase() == "apk" }
        else -> mutableListOf()
    }

    // 1 DOC, 2 XLS, 3 PPT, 4 PDF, 5 TXT, 6 ZIP
    fun documents(fileType: Int): MutableList<FileItem> {
        // fileType 6 takes index 5 (zip, rar, 7z); 0 or 7 finds no entry and gives an empty list.
        val exts = DOCS.getOrNull(fileType - 1) ?: return mutableListOf()
        return walk(fileType) { it.extension.lowercase() in exts }
    }

    fun delete(item: FileItem): Boolean {
        mediaUri(item.type)?.let { uri ->
            runCatching { context.contentResolver.delete(uri, "_data=?", arrayOf(item.path)) }
        }
        val file = File(item.path)
        // True when the file is gone afterwards, including when it never existed.
        return !file.exists() || file.delete()
    }

    fun addPath(path: String) {
        paths.add(path)
    }

    // 删除登记的文件（垃圾清理确认后）
    fun deletePaths() {
        paths.forEach { File(it).delete() }
        // Cleared whether or not each delete succeeded, so failed deletes are not retried.
        paths.clear()
    }

    private fun root() = Environment.getExternalStorageDirectory()

    private fun walk(type: Int, match: (File) -> Boolean): MutableList<FileItem> =
        root().walkTopDown().filter { it.isFile && match(it) }
            .map { FileItem(it.name, it.length(), it.path, false, it.lastModified(), type) }
            .toMutableList()

    private fun mediaUri(type: Int): Uri? = when (type) {
        PHOTO -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        VIDEO -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
        AUDIO -> MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
        else -> null
    }

    private fun query(type: Int): MutableList<FileItem> {
        val list = mutableListOf<FileItem>()
        val columns = arrayOf("_data", "_display_name", "_size", "date_modified")
        // Only reached for PHOTO, VIDEO and AUDIO, so mediaUri is non-null; a null cursor leaves
        // the list empty.
        context.contentResolver.query(mediaUri(type)!!, columns, null, null, null)?.use { cursor ->
            while (cursor.moveToNext()) {
                val path = cursor.getString(0) ?: continue
                if (File(path).exists()) {
                    // Column indexes follow columns; date_modified is in seconds, so ×1000 gives
                    // milliseconds.
                    list.add(FileItem(cursor.getString(1) ?: File(path).name, cursor.getLong(2), path, false, cursor.getLong(3) * 1000, type))
                }
            }
        }
        return list
    }

    companion object {
        const val APK = 1
        const val PHOTO = 2
        const val VIDEO = 3
        const val AUDIO = 4
        const val LOG = 7
        const val CACHE = 11
        private val JUNK_EXTS = setOf("log", "tmp")
        private val CACHE_DIRS = setOf("cache", ".cache")
        private val DOCS = listOf(
            setOf("doc", "docx"), setOf("xls", "xlsx"), setOf("ppt", "pptx"),
            setOf("pdf"), setOf("txt"), setOf("zip", "rar", "7z")
        )
        private var instance: FileManager? = null

        @Synchronized
        fun getInstance(ctx: Context): FileManager =
            (instance ?: FileManager(ctx).also { instance = it }).apply { context = ctx.applicationContext }
    }
}
