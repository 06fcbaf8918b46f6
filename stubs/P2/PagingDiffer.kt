// Stands for androidx.paging's PagingDataAdapter internals (obfuscated) that WallpaperPagingAdapter
// inlined: i_2 = AsyncPagingDataDiffer (g = its presenter: b(index) getItem, d.e() itemCount,
// c.d() refresh, g.H(priority, f1_2) submitData; i = loadStateFlow), w_2 = CombinedLoadStates,
// S_2/T_2/Q_2 = LoadState.Loading/NotLoading/Error, V0_2 = PagingData, s1/S0_2 = the item snapshot,
// W0_2/X0_2 = the adapter's state-restoration observer and load-state listener.
// Each hands on to the real paging 3.3.6.
package P2

import androidx.paging.AsyncPagingDataDiffer
import androidx.paging.CombinedLoadStates
import androidx.paging.ItemSnapshotList
import androidx.paging.LoadState
import androidx.paging.PagingData
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListUpdateCallback
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.CoroutineContext

typealias w_2 = CombinedLoadStates
typealias S_2 = LoadState.Loading
typealias T_2 = LoadState.NotLoading
typealias Q_2 = LoadState.Error
typealias V0_2<T> = PagingData<T>
typealias s1 = ItemSnapshotList<*>
typealias S0_2 = ItemSnapshotList<*>

/** The size of a snapshot (S0_2.e()). */
fun ItemSnapshotList<*>.e(): Int = size

class i_2<T : Any>(
    diffCallback: DiffUtil.ItemCallback<T>,
    updateCallback: ListUpdateCallback,
    mainDispatcher: CoroutineContext,
    workerDispatcher: CoroutineContext,
) {
    @JvmField val differ = AsyncPagingDataDiffer(diffCallback, updateCallback, mainDispatcher, workerDispatcher)

    /** The internal load-state listener, once registered. */
    @JvmField val j = AtomicReference<Any?>(null)

    /** The adapter's own load-state listeners. */
    @JvmField val k = CopyOnWriteArrayList<(CombinedLoadStates) -> Unit>()

    /** The internal listener: hands each load state to the adapter's listeners. */
    @JvmField val l: (CombinedLoadStates) -> Unit = { states -> for (listener in k) listener(states) }

    @JvmField val g = Presenter(differ)
    @JvmField val i: Flow<CombinedLoadStates> = differ.loadStateFlow
    @JvmField val d = Flag()
    @JvmField var e = 0
    @JvmField val f = AtomicReference<ItemSnapshotList<*>?>(null)
    @JvmField val h = AtomicInteger(0)

    init {
        differ.addLoadStateListener { states -> l(states) }
    }

    class Flag {
        private val flag = AtomicBoolean(false)
        val value: Boolean get() = flag.get()
        fun i(expect: Boolean, update: Boolean): Boolean = flag.compareAndSet(expect, update)
    }

    class Presenter<T : Any>(@JvmField val differ: AsyncPagingDataDiffer<T>) {
        @JvmField val e = Listeners()
        @JvmField val d = Count(differ)
        @JvmField val c = Refresh(differ)
        @JvmField val g = Runner()
        fun b(index: Int): T? = differ.getItem(index)
    }

    /** b = the registered internal listeners, c = the last load state held (none before the first). */
    class Listeners {
        @JvmField val b = CopyOnWriteArrayList<Any?>()
        @JvmField val c = MutableStateFlow<CombinedLoadStates?>(null)
    }

    class Count(private val differ: AsyncPagingDataDiffer<*>) {
        fun e(): Int = differ.itemCount
    }

    class Refresh(private val differ: AsyncPagingDataDiffer<*>) {
        fun d() = differ.refresh()
    }

    class Runner {
        suspend fun H(priority: Int, block: f1_2) = block.run()
    }
}

/** The submitData step: presenter, the new PagingData. */
class f1_2(
    private val presenter: i_2.Presenter<*>,
    private val data: PagingData<*>,
    @Suppress("unused") private val completion: Any?,
) {
    @Suppress("UNCHECKED_CAST")
    suspend fun run() = (presenter.differ as AsyncPagingDataDiffer<Any>).submitData(data as PagingData<Any>)
}

/**
 * Lets the list restore its scroll position once items arrive (PagingDataAdapter's observer):
 * the first insert turns PREVENT into ALLOW.
 */
class W0_2(private val adapter: RecyclerView.Adapter<*>, @Suppress("unused") private val kind: Int) :
    RecyclerView.AdapterDataObserver() {
    override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
        if (adapter.stateRestorationPolicy == RecyclerView.Adapter.StateRestorationPolicy.PREVENT) {
            adapter.stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.ALLOW
        }
        adapter.unregisterAdapterDataObserver(this)
    }
}

/** The same once the first refresh has finished (PagingDataAdapter's load-state listener). */
class X0_2(private val adapter: RecyclerView.Adapter<*>) : (CombinedLoadStates) -> Unit {
    override fun invoke(states: CombinedLoadStates) {
        if (states.source.refresh is LoadState.NotLoading &&
            adapter.stateRestorationPolicy == RecyclerView.Adapter.StateRestorationPolicy.PREVENT
        ) {
            adapter.stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.ALLOW
        }
    }
}
