/*
 * Holds one listed file's name, size, path, selection flag, modified time and type.
 */
package com.cleandata.model.bean

class FileItem(
    var name: String,
    var size: Long,
    var path: String,
    var isSelected: Boolean,
    var modified: Long,
    var type: Int
)
