package app.media

/**
 * The panel grid's binding and tile-action holder under the name HomeCenterControllerView, ControllerItemHolder
 * and TaggedTask use: the same merged class as [TaggedDelegate] (same constructors and kinds).
 */
typealias HomeCenterBinding = TaggedDelegate
