package views

/** Three views of one list row, kept by ItemBinder; [kind] tells which row layout they came from. */
class ViewTriple(@JvmField val first: Any?, @JvmField val second: Any?, @JvmField val third: Any?, @JvmField val kind: Int)
