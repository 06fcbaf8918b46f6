/*
 * Generic result wrapper; errorCode starts at 999 and data at null until set.
 */
package com.prisanex.app.model

data class ResultData<T>(var errorCode: Int = 999, var errorMsg: String? = null,
                         var data: T? = null) {
}
