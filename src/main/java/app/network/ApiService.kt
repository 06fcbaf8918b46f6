package app.network

import com.prisanex.app.model.AICreateData
import com.prisanex.app.model.AIResultData
import com.prisanex.app.model.CategoryList
import com.prisanex.app.model.HotTagList
import com.prisanex.app.model.ResultData
import com.prisanex.app.model.SearchList
import com.prisanex.app.model.SourceList
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query

/**
 * Paths have no leading slash, so Retrofit resolves them against the base URL's path instead of
 * replacing it. Every call is a suspend function returning the ResultData wrapper. Paging for
 * searchNew goes in the query, while the search criteria go in the JSON body. categoryKeyList is
 * sent as one string value. updateResourceTestStatus leaves its payload untyped as Any.
 */
interface ApiService {

    /**
     * 获取热搜标签列表
     * @return 热搜标签列表
     */
    @GET("v1/theme/getHotTag")
    suspend fun getHotTags(): ResultData<HotTagList>

    /**
     * 获取分类列表
     * @return 分类列表
     */
    @GET("v1/theme/getCategoryList")
    suspend fun getCategoryList(@Query("type") type: Int): ResultData<CategoryList>

    /**
     * 根据分类key获取资源列表
     * @param categoryKeyList 分类key集合
     * @param type 类型
     * @param pageNum 页码
     * @param pageSize 页面大小
     * @return 资源列表
     */
    @GET("v1/theme/getResourceListByCategoryKey")
    suspend fun getResourcesByCategory(
        @Query("categoryKeyList") categoryKeyList: String,
        @Query("type") type: Int,
        @Query("pageNum") pageNum: Int,
        @Query("pageSize") pageSize: Int
    ): ResultData<SourceList>


    /**
     * 搜索资源
     * @param request 搜索请求体
     * @return 资源列表
     */
    @POST("v1/theme/searchNew")
    suspend fun searchResources(@Query("pageSize")pageSize: Int,@Query("pageNum")pageNum: Int,@Body request: RequestBody): ResultData<SearchList>

    /**
     * 创建AI图片生成任务
     * @param body 参数
     * @return AICreateData
     */
    @POST("v1/image/create")
    suspend fun createAiImage(@Body body: RequestBody): ResultData<AICreateData>

    /**
     * 获取AI图片生成结果
     * @param uuid
     * @param resourceKey
     * @return AIResultData
     */
    @GET("v1/image/get")
    suspend fun getAiResult(@Query("uuid") uuid: String, @Query("resourceKey") resourceKey: String): ResultData<AIResultData>

    /**
     * 更新资源测试状态
     * @param resourceKey 资源key
     * @param testType 测试状态
     * @return 结果
     */
    @PUT("v1/theme/updateResourceTestStatus")
    suspend fun updateResourceTestStatus(
        @Query("resourceKey") resourceKey: String,
        @Query( "testStatus") testType: Int
    ): ResultData<Any>
}
