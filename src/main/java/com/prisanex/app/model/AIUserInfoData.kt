/*
 * Holds one user's AI image generation state: the last prompt, style and result, daily counters,
 * call-interval limits and unlock flags. Labels are kept as one "key:value,key:value" string,
 * which generateLabelMap parses and generateLabelMapString rebuilds.
 */
package com.prisanex.app.model

import java.io.Serializable

data class AIUserInfoData(
    var userId: String = "",      //用户id
    var resKey: String = "",
    // 上次用的prompt
    var prompt: String = "",
    // 上次用的style
    var style: Int = -1,
    // 用户账号下的各功能的标签
    var labelMap: String = "",
    // 正常使用时，当天生成的图片数量
    var todayCount: Int = 0,
    // 上次调用生成方法的时间
    var todayTime: Long = 0L,
    // 限制第一次调用云函数的时间的时间间隔
    var firstGetTimeInterval: Int = 20,
    // 限制第二次开始调用云函数的时间间隔
    var getTimeInterval: Int = 10,
    // 最大生成图片的总数量
    var getImageTotalCount: Int = 0,
    var getImageRecord: Int = 0,
    // 上次获取图片资源的时间
    var lastGetImageTime: Long = 0L,
    // 是否可以通过广告解锁了
    var adUnlock: Boolean = false,
    // 是否可以通过金币解锁了
    var coinUnlock: Boolean = false,
    // 是否是第一次用免费次数
    var firstUseFree: Boolean = true,
    var url: String? = "",
    var nsfw: Boolean = false,
) : Serializable {

    /**
     * Resets only the fields of the last generation, leaving userId, counters, intervals and
     * unlock flags as they were.
     */
    fun generateClear() {
        this.resKey = ""
        this.prompt = ""
        this.style = -1
        this.labelMap = ""
        this.getImageRecord = 0
        this.lastGetImageTime = 0L
        this.url = ""
        this.nsfw = false
    }

    // 解析 "key:value,key:value" 格式的标签字符串，格式不对的项丢弃
    fun generateLabelMap(labelMapString: String): Map<String, String> {
        if (labelMapString.isBlank()) {
            return mutableMapOf()
        }
        // Pieces without exactly one ':' all become the pair "" to "", dropped below. Example:
        // "a:1,b,a:2" keeps only a=2, because a later duplicate key replaces an earlier one.
        val labels = labelMapString.split(",").associate {
            val items = it.split(":")
            if (items.size == 2) {
                 items[0] to items[1]
            } else {
                "" to ""
            }
        }
        return labels.filter { it.key.isNotEmpty() }.toMap()
    }

    fun generateLabelMapString(labelMap: Map<String, String>): String {
        // Round-trips through generateLabelMap only when keys and values contain neither ',' nor
        // ':'.
        var labelText = labelMap.entries.joinToString (",", transform = { it.key.toString() + ":" + it.value })
        return labelText
    }

    fun getMapValuesString(labelMap : String): String {
        return generateLabelMap(labelMap).values.joinToString(",")
    }

    /**
     * Stamps the current time so the daily count restarts from now.
     */
    fun timeOutClear() {
        this.todayCount = 0
        this.todayTime = System.currentTimeMillis()
    }

}
