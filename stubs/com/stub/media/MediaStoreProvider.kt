// Stand-in for the system MediaStore provider, which Robolectric lacks: image, video and audio rows
// built from the files under external storage (by extension); delete removes the file.
package com.stub.media

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Environment
import android.webkit.MimeTypeMap
import java.io.File

class MediaStoreProvider : ContentProvider() {
    private val kinds = mapOf(
        "images" to setOf("jpg", "jpeg", "png", "bmp", "gif", "webp"),
        "video" to setOf("mp4", "3gp", "mkv", "avi", "mov", "webm"),
        "audio" to setOf("mp3", "wav", "aac", "m4a", "flac", "ogg", "amr")
    )
    private val columns = arrayOf("_id", "_data", "_display_name", "_size", "date_modified", "mime_type")

    override fun onCreate() = true

    // uri: content://media/external/<images|video|audio>/media[/<id>]
    private fun files(uri: Uri): List<File> {
        val exts = kinds[uri.pathSegments.getOrNull(1)] ?: return emptyList()
        val id = uri.pathSegments.getOrNull(3)?.toLongOrNull()
        return Environment.getExternalStorageDirectory().walkTopDown()
            .filter { it.isFile && it.extension.lowercase() in exts && (id == null || idOf(it) == id) }
            .toList()
    }

    /**
     * The _id here is derived from a hash of the file's path, not a row id assigned by a database
     * as in the system MediaStore.
     */
    private fun idOf(file: File) = file.path.hashCode().toLong() and 0x7fffffff

    /**
     * Ignores selection, selectionArgs and sortOrder and returns the matching files in walk order,
     * unlike the system MediaStore, which filters and sorts rows by them.
     */
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor {
        val cursor = MatrixCursor(projection ?: columns)
        for (f in files(uri)) {
            val row = mapOf(
                "_id" to idOf(f), "_data" to f.path, "_display_name" to f.name, "_size" to f.length(),
                "date_modified" to f.lastModified() / 1000,
                "mime_type" to MimeTypeMap.getSingleton().getMimeTypeFromExtension(f.extension.lowercase())
            )
            cursor.addRow(cursor.columnNames.map { row[it] })
        }
        return cursor
    }

    // selection "_data=?" deletes the files named in selectionArgs; an id uri deletes that row's file
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int =
        files(uri).count { (selectionArgs == null || it.path in selectionArgs) && it.delete() }

    override fun getType(uri: Uri): String? = null

    override fun insert(uri: Uri, values: ContentValues?): Uri? = null

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?) = 0
}
