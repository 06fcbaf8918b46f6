package app.ui2

/** One picture choice of a first-page card list (ItemBinder mode 1): its name, image resource and selection. */
class PreviewData(val name: String, val res: Int, val select: Boolean)
