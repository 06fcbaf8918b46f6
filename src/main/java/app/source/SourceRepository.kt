/*
 * A ViewModel that pages resources for one category key and content type, acting as the
 * SourceProvider that GenericSourceFactory pulls pages from. pagingFlow wires the paging pipeline
 * to this instance and caches it in viewModelScope, so collectors share one stream that lives as
 * long as the ViewModel.
 */
package app.source

import android.app.Application
import androidx.lifecycle.viewModelScope
import app.paging.pipeline.ChannelFlowTransform
import app.paging.pipeline.ConflatedChannel
import app.paging.pipeline.Flows
import app.paging.pipeline.FlowBuilder
import app.network.ApiProvider
import com.prisanex.app.model.SourceBrief
import com.prisanex.app.model.SourceList
import com.prisanex.app.model.SourceProvider
import content.type.ApiSuccess
import content.type.CategoryResultEmpty
import content.type.ContentType
import content.type.ResultType
import app.network.ApiException
import java.io.IOException

class SourceRepository(
    application: Application,
    override val type: ContentType,
    val key: String?,
    override val convertList: (suspend (List<SourceBrief>) -> List<SourceBrief>?)?
) : BaseViewModel(application), SourceProvider {

    /**
     * Built during construction, and the lambda creates a new GenericSourceFactory wrapping this
     * repository each time it is invoked.
     */
    val pagingFlow =
        Flows.cachedIn(
            FlowBuilder(
                ChannelFlowTransform({ GenericSourceFactory(this) }, null),
                null,
                ConflatedChannel()
            ).flow,
            viewModelScope
        )

    override suspend fun getSourceList(page: Int): ResultType<List<SourceBrief>> {
        // With a null or empty key, every page fails without a request.
        if (key == null || key.isEmpty()) {
            return CategoryResultEmpty(RuntimeException("key $key getSourceList failed key is invalid"))
        }
        return try {
            val resultData =
                ApiProvider.apiService.getResourcesByCategory(key, type.type, page, 20)
            val data = resultData.data
            val list = data?.list
            if (resultData.errorCode == 0 && list != null) {
                ApiSuccess(list)
            } else {
                CategoryResultEmpty(RuntimeException("getSourceList failed $key $type $resultData"))
            }
        } catch (e: IOException) {
            CategoryResultEmpty(e)
        } catch (e: ApiException) {
            CategoryResultEmpty(e)
        }
    }
}
