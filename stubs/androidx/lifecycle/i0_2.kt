// Stands for the lifecycle-livedata-ktx internal that the code calls as androidx.lifecycle.i0_2
// (FlowLiveDataConversions): hands on to the real asLiveData. Add the members your code calls.
package androidx.lifecycle

import kotlinx.coroutines.flow.Flow

object i0_2 {
    /** Flow.asLiveData(). */
    @JvmStatic
    fun <T> a(flow: Flow<T>): LiveData<T> = flow.asLiveData()

    /** LifecycleOwner.lifecycleScope. */
    @JvmStatic
    fun i(owner: LifecycleOwner): LifecycleCoroutineScope = owner.lifecycleScope
}
