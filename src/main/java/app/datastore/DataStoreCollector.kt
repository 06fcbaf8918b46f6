package app.datastore

import hh.L0_2
import kotlinx.coroutines.flow.FlowCollector
import app.datastore.K_2
import app.datastore.S_2
import app.datastore.d0_2
import app.datastore.e_2
import app.datastore.f0_2
import app.datastore.g0_2
import app.datastore.o0_2
import app.datastore.p0_2
import app.datastore.r_2
import app.datastore.s_2
import app.datastore.t_2
import app.datastore.u_2

/**
 * Reads the store's current state inside the store's context before anything is collected. One
 * state kind returns with nothing emitted, and a failed state rethrows its stored error.
 */
suspend fun FlowCollector<Any?>.collectDataStore(
    dataStore: S_2
) {
    // 1. Đọc trạng thái hiện tại trong context của store
    val state: o0_2 = eh.E_2.P(
        dataStore.c.coroutineContext,
        K_2(dataStore, null),
    )

    // 2. Kiểm tra kết quả
    when (state) {
        is p0_2 ->
            throw IllegalStateException(
                "This is a bug in DataStore. Please file a bug at: " +
                    "https://issuetracker.google.com/issues/new?component=907884&template=1466542",
            )

        is e_2 ->
            // Phát ra dữ liệu nếu thành công
            emit(state.b)

        is g0_2 ->
            // Ném lại Exception
            throw state.b

        is d0_2 -> return

        is f0_2 ->
            throw IllegalStateException(
                "This is a bug in DataStore. Please file a bug at: " +
                    "https://issuetracker.google.com/issues/new?component=907884&template=1466542",
            )
    }

    // 3. Thiết lập Flow chính
    val sourceFlow = dataStore.h.a
    val storeAction = r_2(dataStore, null)
    val storeFlow = hh.z_2(storeAction, sourceFlow)
    val stateAction = s_2(2, null)
    val stateFlow = hh.z_2(storeFlow, stateAction, 3)

    val startStateAction = t_2(state, null)
    val startStateFlow = hh.z_2(stateFlow, startStateAction, 2)

    val mappedFlow = a5.i_2(startStateFlow, 7)

    val resultFlow = hh.x_2(mappedFlow, u_2(dataStore, null))

    // 4. Thu thập Flow (collector đang ở trạng thái lỗi thì ném lại lỗi của nó)
    if (this is L0_2) {
        throw this.a
    }
    // Only the e_2 state gets this far, so the collector has already received the current value
    // before the ongoing flow starts emitting.
    resultFlow.collect(this)
}
