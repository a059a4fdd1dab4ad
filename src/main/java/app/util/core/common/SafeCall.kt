/*
 * Runs call and turns any thrown Exception into ApiResult.Error instead of letting it propagate.
 */
package app.util.core.common

import com.hgfhs.trhsj.vbcjks.ruhbnm.ApiResult

suspend fun <T> safeCall(call: suspend () -> ApiResult<T>): ApiResult<T> =
    try {
        call()
    } catch (e: Exception) {
        ApiResult.Error(e)
    }
