// Stands for DiffUtil.Callback (obfuscated): k = old list size, j = new list size, c = same item,
// a = same contents, i = change payload; e(callback) = DiffUtil.calculateDiff, whose result's b(callback)
// is dispatchUpdatesTo. Hands on to the real DiffUtil.
package androidx.recyclerview.widget

abstract class d_2 {
    abstract fun k(): Int
    abstract fun j(): Int
    abstract fun c(oldItemPosition: Int, newItemPosition: Int): Boolean
    abstract fun a(oldItemPosition: Int, newItemPosition: Int): Boolean
    open fun i(oldItemPosition: Int, newItemPosition: Int): Any? = null

    class Result(private val result: DiffUtil.DiffResult) {
        fun b(callback: ListUpdateCallback) = result.dispatchUpdatesTo(callback)
    }

    companion object {
        @JvmStatic
        fun e(callback: d_2): Result = Result(DiffUtil.calculateDiff(object : DiffUtil.Callback() {
            override fun getOldListSize() = callback.k()
            override fun getNewListSize() = callback.j()
            override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int) =
                callback.c(oldItemPosition, newItemPosition)
            override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int) =
                callback.a(oldItemPosition, newItemPosition)
            override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int) =
                callback.i(oldItemPosition, newItemPosition)
        }))
    }
}
