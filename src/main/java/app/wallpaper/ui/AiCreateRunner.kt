/*
 * Sends the prompt, chosen style and option labels as an AI image-create request, and on success
 * stores the returned polling schedule, resource key and daily count in userInfo before saving and
 * re-laying out. The button stays disabled and the loader visible only while the suspend call
 * runs, and both are restored before the result is checked.
 */
package app.wallpaper.ui

import android.view.View
import com.prisanex.app.R
import com.prisanex.app.fragment.AiFragment
import com.prisanex.app.model.AICreateData
import content.type.ApiSuccess
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

internal suspend fun AiFragment.runAiCreate() {
    binding.generateButton.isEnabled = false
    binding.generateButton.text = ""
    binding.loadingView.visibility = View.VISIBLE
    userInfo.prompt = binding.promptInput.text.toString()
    userInfo.style = selectedStyle
    userInfo.labelMap = userInfo.generateLabelMapString(selectedOptions)
    val isCreate = model.createAiImage(userInfo)
    binding.loadingView.visibility = View.GONE
    binding.generateButton.isEnabled = true
    if( isCreate is ApiSuccess<*> ){
        val result = (isCreate.data as AICreateData)
        val intervalList = result.time?.split(",")
        // The time field is a comma-separated pair: for example "20,10" sets the first wait to 20
        // and later waits to 10. Fewer than two parts keeps the earlier intervals.
        if( (intervalList?.size ?: 0) >= 2 ){
            userInfo.firstGetTimeInterval = intervalList?.get(0)?.toInt() ?: 20
            userInfo.getTimeInterval = intervalList?.get(1)?.toInt() ?: 10
        }
        
        userInfo.resKey = result.resourceKey ?: ""
        userInfo.getImageTotalCount = result.total
        userInfo.lastGetImageTime = System.currentTimeMillis()
        userInfo.todayCount++
        userInfo.todayTime = System.currentTimeMillis()
        // A successful create uses up every unlock and the free first use, so the next create
        // starts locked again.
        userInfo.adUnlock = false
        userInfo.coinUnlock = false
        userInfo.firstUseFree = false
        keyState = 1
        saveUserInfo(false)
        applyLayoutMode(false)
    }else{
        // The failure message replaces the emptied button label, and the unlock flags are left
        // unchanged.
        binding.generateButton.text = resources.getString(R.string.server_no_response)
        return
    }
}

/** The create step as the coroutine block the create button launches (`launch(block = AiCreateRunner(fragment, null))`). */
@Suppress("FunctionName", "UNUSED_PARAMETER")
fun AiCreateRunner(fragment: AiFragment, continuation: Continuation<*>?): suspend CoroutineScope.() -> Unit =
    { fragment.runAiCreate() }
