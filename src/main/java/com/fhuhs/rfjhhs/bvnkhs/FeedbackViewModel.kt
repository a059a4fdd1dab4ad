/*
 * Sends a FeedbackRequest through FeedbackRepository in an IO coroutine and publishes the outcome
 * as one string in submitResult. The scope is cancelled when the ViewModel is cleared.
 */
package com.fhuhs.rfjhhs.bvnkhs

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.data.core.common.FeedbackRepository
import com.hgfhs.trhsj.vbcjks.FeedbackRequest
import com.hgfhs.trhsj.vbcjks.ruhbnm.ApiResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class FeedbackViewModel(private val repository: FeedbackRepository) : ViewModel() {

    /**
     * A failing child does not cancel a SupervisorJob, so later submits can still launch.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val result = MutableLiveData<String>()

    // 提交结果（成功时为服务器的答复，失败时为错误信息），用于提示
    val submitResult: LiveData<String> = result

    fun submit(request: FeedbackRequest) {
        scope.launch {
            // This runs off the main thread, hence postValue; values posted before the main thread
            // delivers them collapse to the last one.
            when (val r = repository.feedback(request)) {
                is ApiResult.Success -> result.postValue(r.data ?: "提交成功")
                is ApiResult.Error -> result.postValue(r.exception.message ?: "提交失败")
            }
        }
    }

    override fun onCleared() = scope.cancel()
}
