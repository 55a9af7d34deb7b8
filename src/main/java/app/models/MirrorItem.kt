package app.models

/** One layout in the mirror strip, shown by its thumbnail drawable. */
class MirrorItem(@JvmField val resId: Int)
