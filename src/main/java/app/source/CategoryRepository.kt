/*
 * Fetches the category list for one content type from the API service and wraps the outcome in a
 * ResultType: ApiSuccess holding the list, or CategoryResultEmpty holding the cause.
 */
package app.source

import android.app.Application
import android.util.Log
import app.network.ApiException
import app.network.ApiProvider
import app.utils.DebugFlags
import com.prisanex.app.model.CategoryInfo
import content.type.ApiSuccess
import content.type.CategoryResultEmpty
import content.type.ContentType
import content.type.ResultType
import java.io.IOException

class CategoryRepository(application: Application) : BaseRewardsViewModel(application) {

    suspend fun getCategoryList(type: ContentType): ResultType<List<CategoryInfo>> {
        return try {
            val resultData =
                ApiProvider.apiService.getCategoryList(type.type)
            val data = resultData.data
            val list = data?.list
            // Success needs both errorCode 0 and a non-null list, so a zero code with missing data
            // or list still counts as failure.
            if (resultData.errorCode == 0 && list != null) {
                // The list is logged only when DebugFlags.enabled is set.
                if (DebugFlags.enabled) {
                    Log.d("getCategoryList", "getCategoryList ${resultData.data?.list}")
                }
                ApiSuccess(
                    list
                )
            } else {
                CategoryResultEmpty(
                    RuntimeException("getCategoryList $type failed $resultData")
                )
            }
        } catch (e: IOException) {
            CategoryResultEmpty(e)
        } catch (e: ApiException) {
            CategoryResultEmpty(e)
        }
    }
}
