/*
 * Posts a feedback request to the API and turns the response into an ApiResult, with the network
 * call run inside safeCall.
 */
package app.data.core.common.feedback

import app.network.core.common.ApiClient
import app.util.core.common.safeCall
import com.hgfhs.trhsj.vbcjks.FeedbackRequest
import com.hgfhs.trhsj.vbcjks.ruhbnm.ApiResult
import java.io.IOException

class FeedbackRemoteDataSource {


    suspend fun feedback(feedbackRequest: FeedbackRequest): ApiResult<String> {
        return safeCall { requestFeedback(feedbackRequest) }
    }

    private suspend fun requestFeedback(feedbackRequest: FeedbackRequest): ApiResult<String> {
        // A new client and service are built on every call.
        val service = ApiClient(2).createService()
        val response = service.postFeedback(feedbackRequest)
        // Only code 200 counts as success, carrying the response data; any other code becomes an
        // Error.
        return if (response.code == 200) {
            ApiResult.Success(data = response.data)
        } else {
            // The server message is joined directly to the fixed text with no separator.
            ApiResult.Error(IOException("Failed to get feedback" + response.message))
        }
    }


}
