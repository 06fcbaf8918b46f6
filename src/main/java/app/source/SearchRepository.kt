/*
 * Runs three suspend lookups against the API service: hot tags, resources by category key, and
 * keyword search. Each returns ApiSuccess with the payload or CategoryResultEmpty with the cause,
 * and none keeps state between calls. Only search builds a JSON request body, and it takes its
 * types from the remote search config when the caller gives none.
 */
package app.source

import android.app.Application
import app.ads.RemoteConfigManager
import app.network.ApiException
import app.network.ApiProvider
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.prisanex.app.model.HotTagList
import com.prisanex.app.model.SearchList
import com.prisanex.app.model.SourceBrief
import content.type.ApiSuccess
import content.type.CategoryResultEmpty
import content.type.ResultType
import java.io.IOException

class SearchRepository(application: Application) : BaseViewModel(application) {

    suspend fun getHotTag(): ResultType<HotTagList> {
        return try {
            val resultData =
                ApiProvider.apiService.getHotTags()
            val data = resultData?.data
            // The response itself may be null here, so a null response, a nonzero errorCode or
            // missing data all yield CategoryResultEmpty.
            if (resultData != null && resultData.errorCode == 0 && data != null) {
                ApiSuccess(
                    data
                )
            } else {
                CategoryResultEmpty(RuntimeException("getHotTag failed $resultData"))
            }
        } catch (e: IOException) {
            CategoryResultEmpty(e)
        } catch (e: ApiException) {
            CategoryResultEmpty(e)
        }
    }

    suspend fun getResourceListByCategoryKey(
        categoryKey: String, type: Int, page: Int,
        pageSize: Int
    ): ResultType<List<SourceBrief>> {
        return try {
            val resultData =
                ApiProvider.apiService.getResourcesByCategory(
                    categoryKey,
                    type,
                    page,
                    pageSize
                )
            val data = resultData.data
            val list = data?.list
            // The list field is returned alone, so a response with errorCode 0 but no list is
            // still a failure.
            if (resultData.errorCode == 0 && list != null) {
                ApiSuccess(
                    list
                )
            } else {
                CategoryResultEmpty(
                    RuntimeException(
                        "getResourceListByCategoryKey failed $categoryKey $type $resultData"
                    )
                )
            }
        } catch (e: IOException) {
            CategoryResultEmpty(e)
        } catch (e: ApiException) {
            CategoryResultEmpty(e)
        }
    }

    suspend fun search(key: String?, page: Int, types: List<Int>?): ResultType<SearchList> {
        // A null or empty key fails before any network call, but a key of " " is not empty and is
        // sent.
        if (key == null || key.isEmpty()) {
            return CategoryResultEmpty(RuntimeException("key $key search failed key is invalid"))
        }
        return try {
            // Null and empty types both fall back to the config, so passing emptyList() searches
            // the configured types rather than none.
            val finalTypes = if (types.isNullOrEmpty()) {
                RemoteConfigManager.getInstance().getSearchConfig(false).searchCategoryType
            } else {
                types
            }
            // The body carries keywords, three flags set to false and a types array, serialized to
            // a string and wrapped by ApiProvider.createJsonBody.
            val requestParams = JsonObject()
            requestParams.addProperty("keywords", key)
            requestParams.addProperty("isContact", false)
            requestParams.addProperty("isMore", false)
            requestParams.addProperty("isNormal", false)
            val jsonArray = JsonArray()
            finalTypes.forEach {
                jsonArray.add(it)
            }
            requestParams.add("types", jsonArray)
            val requestBody = ApiProvider.createJsonBody(requestParams.toString())
            val resultData =
                ApiProvider.apiService.searchResources(20, page, requestBody)
            val data = resultData?.data
            if (resultData != null && resultData.errorCode == 0 && data != null) {
                ApiSuccess(
                    data
                )
            } else {
                CategoryResultEmpty(RuntimeException("search failed $key  $resultData"))
            }
        } catch (e: IOException) {
            CategoryResultEmpty(e)
        } catch (e: ApiException) {
            CategoryResultEmpty(e)
        }
    }
}
