/*
 * Retrofit endpoints for posting feedback and fetching the rate list, plus the Gson-mapped
 * response classes they return.
 */
package app.network.core.common

import com.hgfhs.trhsj.vbcjks.FeedbackRequest
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap

interface ApiService {

    @POST("feedback")
    suspend fun postFeedback(@Body request: FeedbackRequest): BaseResponse<String>

    @GET("rate/list")
    suspend fun getRateList(@QueryMap map: HashMap<String, Any>): RateListResponse
}

/**
 * code and message carry the server's status; FeedbackRemoteDataSource counts only code 200 as
 * success.
 */
class BaseResponse<T>(val code: Int, val message: String?, val data: T)

class RateListResponse(val msg: String?, val result: RateResult?)

class RateResult(val list: MutableList<RateItem>?)

class RateItem(val currency: String?, val name: String?, val rate: String?, val updatetime: String?)
