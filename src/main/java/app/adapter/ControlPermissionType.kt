package app.adapter

/** Row kinds of the control permissions list: a section title, a single check, an expandable check. */
enum class ControlPermissionType {
    TITLE,
    SETTING1,
    SETTING2,
}
