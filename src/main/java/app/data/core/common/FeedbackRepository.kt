/*
 * Forwards a feedback request to the remote data source and hands back its ApiResult as is, so
 * callers see the same success or error the data source produced.
 */
package app.data.core.common

import app.data.core.common.feedback.FeedbackRemoteDataSource
import com.hgfhs.trhsj.vbcjks.FeedbackRequest
import com.hgfhs.trhsj.vbcjks.ruhbnm.ApiResult

class FeedbackRepository(val feedbackRemoteDataSource: FeedbackRemoteDataSource) {

    suspend fun feedback(feedbackRequest: FeedbackRequest): ApiResult<String> {

        val result = feedbackRemoteDataSource.feedback(feedbackRequest)
        when {
            result is ApiResult.Success -> {

            }
        }
        return result
    }
}
