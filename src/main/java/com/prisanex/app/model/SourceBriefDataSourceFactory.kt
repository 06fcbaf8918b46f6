/*
 * Builds a new SourceBriefDataSource over the same provider on each create call.
 */
package com.prisanex.app.model

import J1.i_2
import J1.l_2

class SourceBriefDataSourceFactory(private val provider: SourceProvider) : i_2<Int, Any>() {

    override fun create(): l_2<Int, Any> {
        return SourceBriefDataSource(provider)
    }
}
