/*
 * Not a data class, so instances compare by identity, and only selected can change.
 */
package com.prisanex.app.model

class AIStyleMode (var selected: Boolean = false, val name: String, val img: Int, val style: Int)
