// Stands for ListAdapter's differ listener (RecyclerView, minified): it hands list changes to the
// adapter's onCurrentListChanged hook, which BaseListAdapter leaves as ListAdapter does (nothing to do).
package androidx.recyclerview.widget

class V_2(@JvmField val adapter: RecyclerView.Adapter<*>) : AsyncListDiffer.ListListener<Any> {
    override fun onCurrentListChanged(previousList: MutableList<Any>, currentList: MutableList<Any>) {}
}
