/*
 * Immutable row for a permission setting; unset fields default to empty text, image id 0 and false
 * flags.
 */
package app.adapter

data class ControlPermissionsItem(
    val type: ControlPermissionType,
    val serialNumber: String?,
    val title: String?,
    val subTitle: String = "",
    val img: Int = 0,
    val fullDisplay: Boolean = false,
    val status: Boolean = false,
    val recommend: Boolean = false,
    val showArrowGo: Boolean = false,
    val tertiaryTitle: String = "",
)
