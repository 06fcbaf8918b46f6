package permissions

/** Views of a section title row of the control permissions list (layout holder_home_control_permissions). */
class ControlPermissionsBinding(@JvmField val title: Any?, @JvmField val serialNumber: Any?, @JvmField val subTitle: Any?)
