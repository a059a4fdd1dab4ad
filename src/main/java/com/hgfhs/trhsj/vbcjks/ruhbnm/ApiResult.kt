/*
 * Models an outcome as either Success with data or Error with an exception.
 */
package com.hgfhs.trhsj.vbcjks.ruhbnm

sealed class ApiResult<out T> {
    class Success<out T>(val data: T) : ApiResult<T>()
    class Error(val exception: Exception) : ApiResult<Nothing>()
}
