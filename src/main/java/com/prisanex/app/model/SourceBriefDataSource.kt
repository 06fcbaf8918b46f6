/*
 * Loads source briefs page by page from the provider: loadInitial fetches the unnumbered first
 * list, and loadAfter fetches later pages by number. Both run their fetch inside a block passed to
 * G_2.A. Both shape the list with SourceBriefHelper.operateData before handing it to the callback
 * with the current page. Only loadInitial updates the provider's loadState, to Success or Error.
 */
package com.prisanex.app.model

import J1.m_2
import J1.n_2
import J1.p_2
import J1.q_2
import J1.r_2

import eb.g_2
import eb.h_2

import rc.G_2
import rc.P_2

class SourceBriefDataSource(private val provider: SourceProvider) : r_2<Int, Any>() {

    var page = 1

    override fun loadBefore(params: q_2<Int>, callback: m_2<Int, Any>) {}

    override fun loadAfter(params: q_2<Int>, callback: m_2<Int, Any>) {
        // Raised before the fetch, so with page starting at 1 the first appended request asks for
        // page 2.
        page++
        G_2.A(G_2.c(P_2.c)) {
            when (val result = provider.getSourceList(page)) {
                is h_2<*> -> {
                    @Suppress("UNCHECKED_CAST")
                    callback.a(SourceBriefHelper.operateData(provider.type, result.a as List<SourceBrief>, page), page)
                }
                else -> {

                }
            }
        }
    }

    override fun loadInitial(params: p_2<Int>, callback: n_2<Int, Any>) {
        G_2.A(G_2.c(P_2.c)) {
            when (val result = provider.getSourceList()) {
                is h_2<*> -> {
                    @Suppress("UNCHECKED_CAST")
                    val data = result.a as List<SourceBrief>
                    val operated = SourceBriefHelper.operateData(
                        provider.type,
                        data,
                        page
                    )
                    // Without a converter, the source list itself is delivered
                    callback.a(
                        provider.convertList?.invoke(operated) ?: data, page
                    )
                    provider.loadState.i(LoadState.Success)
                }
                is g_2 -> {
                    provider.loadState.i(LoadState.Error())
                }
            }
        }
    }
}
