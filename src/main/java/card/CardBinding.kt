package card

/** Views of a card row (root, image, name), kept by ItemBinder; [kind] tells which row layout they came from. */
class CardBinding(@JvmField val kind: Int, @JvmField val first: Any?, @JvmField val second: Any?, @JvmField val third: Any?)
