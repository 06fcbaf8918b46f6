/*
 * Searches remote resources of one content type by keyword, page by page, and exposes the pages as
 * a flow cached in viewModelScope. getSourceList builds the JSON search body and requests 20 items
 * per page. It then picks this model's type out of the response's typeList. Server errors, I/O
 * failures and n_2 come back as CategoryResultEmpty rather than exceptions.
 */
package app.source

import P2.K_2
import P2.T0_2
import P2.U0_2
import P2.o0_2
import android.app.Application
import androidx.lifecycle.viewModelScope
import app.network.ApiProvider
import app.wallpaper.ui.ReceiverInvoker
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.prisanex.app.model.SearchList
import com.prisanex.app.model.SourceBrief
import com.prisanex.app.model.SourceProvider
import content.type.ApiSuccess
import content.type.CategoryResultEmpty
import content.type.ContentType
import content.type.ResultType
import di.n_2
import java.io.IOException

class SourceSearchViewModel(
    application: Application, override val type: ContentType,
    private val key: String?
) : BaseViewModel(application), SourceProvider {
    /**
     * Null means loaded lists are used without any conversion step.
     */
    override val convertList: (suspend (List<SourceBrief>) -> List<SourceBrief>?)? = null

    // Paged search results, cached in the view model scope
    val searchFlow =
        K_2.b(o0_2(T0_2(ReceiverInvoker(this, 10), null), null, U0_2()).f, viewModelScope)

    override suspend fun getSourceList(page: Int): ResultType<List<SourceBrief>> {
        // A null or empty key fails at once, without a network call.
        if (key.isNullOrEmpty()) return CategoryResultEmpty(RuntimeException("key $key search failed key is invalid"))
        try {
            val result =
                ApiProvider.apiService.searchResources(
                    20,
                    page,
                    ApiProvider.createJsonBody(JsonObject().apply {
                        addProperty("keywords", key)
                        addProperty("isContact", false)
                        addProperty("isMore", false)
                        addProperty("isNormal", false)
                        // types holds only this model's type, so the response is asked for that
                        // one type.
                        add("types", JsonArray().apply { add(JsonPrimitive(type.type)) })
                    }.toString())
                )
            val data = result?.data as SearchList?
            return if (result.errorCode == 0 && data != null) {
                // typeList is keyed by the type number as a string, e.g. type 3 reads entry "3". A
                // missing entry yields an empty success, not an error.
                ApiSuccess(data.typeList?.get(type.type.toString()) ?: emptyList<SourceBrief>())
            } else {
                CategoryResultEmpty(RuntimeException("search failed $key  $result"))
            }
        } catch (e: IOException) {
            return CategoryResultEmpty(e)
        } catch (e: n_2) {
            return CategoryResultEmpty(e)
        }
    }
}
