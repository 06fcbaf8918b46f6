/*
 * Wraps two AI image calls to the backend. One starts a generation from the user's prompt, labels
 * and style, and the other fetches the result by user id and resKey. Each returns ApiSuccess when
 * errorCode is 0 and data is present, and CategoryResultEmpty holding the cause otherwise.
 * IOException and n_2 are caught and wrapped the same way, so callers get a result object for
 * those failures instead of an exception.
 */
package app.source

import android.app.Application
import app.network.ApiProvider
import com.google.gson.JsonObject
import com.prisanex.app.model.AICreateData
import com.prisanex.app.model.AIResultData
import com.prisanex.app.model.AIUserInfoData
import content.type.ApiSuccess
import content.type.CategoryResultEmpty
import di.n_2
import java.io.IOException

class AiImageViewModel(application: Application) : BaseRewardsViewModel(application) {

    suspend fun createAiImage(aiInfo: AIUserInfoData): Any? = try {
        val data = JsonObject().apply {
            addProperty("user", aiInfo.userId)
            addProperty("prompt", aiInfo.prompt)
            // The label value is the labelMap flattened to a single string by getMapValuesString.
            addProperty("lable", aiInfo.getMapValuesString(aiInfo.labelMap))
            addProperty("style", aiInfo.style)
            addProperty("n", 1)
            addProperty("isTry", false)
        }
        val rsp = ApiProvider.apiService.createAiImage(
            ApiProvider.createJsonBody(data.toString())
        )
        // A non-zero errorCode and null data both fall to the else branch, whose message embeds
        // the whole response.
        val imgs = rsp.data as AICreateData?
        if (rsp.errorCode == 0 && imgs != null) {
            ApiSuccess(imgs)
        } else {
            CategoryResultEmpty(RuntimeException("imageAICreate failed $rsp"))
        }
    } catch (e: IOException) {
        CategoryResultEmpty(e)
    } catch (e: n_2) {
        CategoryResultEmpty(e)
    }

    suspend fun getAiImage(aiInfo: AIUserInfoData): Any? = try {
        val rsp = ApiProvider.apiService.getAiResult(
            aiInfo.userId, aiInfo.resKey
        )
        // resKey identifies which earlier generation to fetch for this user.
        val imgs = rsp.data as AIResultData?
        if (rsp.errorCode == 0 && imgs != null) {
            ApiSuccess(imgs)
        } else {
            CategoryResultEmpty(RuntimeException("getAIImage failed $rsp"))
        }
    } catch (e: IOException) {
        CategoryResultEmpty(e)
    } catch (e: n_2) {
        CategoryResultEmpty(e)
    }
}
