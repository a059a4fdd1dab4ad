/*
 * Case-insensitive sort key: a char maps to its uppercase form, e.g. 'a' gives 'A'.
 */
package app.sort.util.text

object CharSortHelper {
    // 忽略大小写的首字排序键
    fun sortKey(c: Char): Char = c.uppercaseChar()
}
