package app.widget

import app.network.ApiProvider
import com.prisanex.app.model.ResultData
import com.prisanex.app.view.TestResReportView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

suspend fun TestResReportView.testResReportLoad() {
    val apiService = ApiProvider.apiService
    // A request that does not reach the server counts as failed, like a non-zero error code.
    val submitResultData = try {
        apiService.updateResourceTestStatus(resourceId, testStatus)
    } catch (e: Exception) {
        ResultData<Any>()
    }
    // The request runs on the caller's dispatcher. Only the result handling moves to the main
    // thread.
    withContext(Dispatchers.Main) {
        ReportSubmitCoroutine(this@testResReportLoad, submitResultData, null).invokeSuspend(Unit)
    }
}

/** ReportClickListener's submit: the upload runs on the io dispatcher. */
fun launchTestResReport(view: TestResReportView): Job =
    CoroutineScope(Dispatchers.IO).launch { view.testResReportLoad() }
