package events

import android.os.Looper
import androidx.lifecycle.MutableLiveData
import com.prisanex.app.model.JumpTargetData

/** Jump targets (deeplink / launch-intent tab and category) published to the open tab fragments. */
object JumpTargetBus {

    class Channel : MutableLiveData<JumpTargetData?>() {
        /** Delivers data to the observers, from any thread. */
        fun publish(data: JumpTargetData?) {
            if (Looper.myLooper() == Looper.getMainLooper()) value = data else postValue(data)
        }
    }

    @JvmStatic
    val events = Channel()
}
