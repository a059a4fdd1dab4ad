package app.data.core.common

import app.data.core.common.feedback.Base
import com.hgfhs.trhsj.vbcjks.FeedbackRequest
import com.hgfhs.trhsj.vbcjks.ruhbnm.ApiResult

class FeedbackRepository(val feedbackRemotehDataSource: Base) {

    suspend fun feedback(feedbackRequest: FeedbackRequest): ApiResult<String> {

        val result = feedbackRemotehDataSource.feedback(feedbackRequest)
        when {
            result is ApiResult.Success -> {

            }
        }
        // Success and error results both reach the caller exactly as the data source returned
        // them.
        return result
    }
}
