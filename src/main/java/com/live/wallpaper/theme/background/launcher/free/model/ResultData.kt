/*
 * Wraps a response payload with an error code and message; errorCode is 999 until set, and data
 * may be null.
 */
package com.live.wallpaper.theme.background.launcher.free.model

import androidx.annotation.Keep

@Keep
data class ResultData<T>(
    var errorCode: Int = 999, var errorMsg: String? = null, var data: T? = null
) {
    override fun toString(): String {
        return "ResultData{errorCode=$errorCode, errorMsg='$errorMsg', data=$data}"
    }
}
