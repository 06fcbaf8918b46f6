/*
 * Jump type and category key, both nullable and null by default.
 */
package com.prisanex.app.model

data class JumpTargetData(var type: String? = null,
                          var categoryKey: String? = null) {
}
