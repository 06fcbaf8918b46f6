package app.widget

import app.network.ApiProvider
import com.prisanex.app.view.TestResReportView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun TestResReportView.testResReportLoad() {
    val apiService = ApiProvider.instance.apiService
    val submitResultData = apiService.updateResourceTestStatus(resourceId, testStatus)
    // The request runs on the caller's dispatcher. Only the result handling moves to the main
    // thread.
    withContext(Dispatchers.Main) {
        ReportSubmitCoroutine(this@testResReportLoad, submitResultData).test()
    }
}
