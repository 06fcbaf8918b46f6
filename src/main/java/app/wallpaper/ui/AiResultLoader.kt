/*
 * Polls for the created image. Each successful response records the time and the poll count.
 * Status 0 schedules another poll, and status 1 with a URL stores the image and starts generation.
 * Any other status shows the limit, and a failed request also polls again.
 */
package app.wallpaper.ui

import com.prisanex.app.fragment.AiFragment
import com.prisanex.app.model.AIResultData
import content.type.ApiSuccess

internal suspend fun AiFragment.loadAiResult() {
    val isLoad = model.getAiImage(userInfo)
    if( isLoad is ApiSuccess<*> ){
        userInfo.lastGetImageTime = System.currentTimeMillis()
        userInfo.getImageRecord++
        saveUserInfo(false)
        val apiResult = (isLoad.data as AIResultData)
        if (apiResult.status == 0) {
            scheduleGeneration()
        } else if (apiResult.status == 1 && !apiResult.url.isNullOrBlank()) {
            userInfo.url = apiResult.url
            userInfo.nsfw = apiResult.nsfw ?: false
            saveUserInfo(false)
            startGeneration()
        } else {
            showLimitReached()
        }
    }else{
        scheduleGeneration()
        return
    }
}
