package app.configsearch

import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/**
 * Emits the text of this view every time it changes.
 */
fun TextView.collectTextChanges(): Flow<CharSequence> =
    callbackFlow {
        // Never null. A null text from the view is sent as an empty string.
        val watcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // trySend never blocks the UI thread; if the flow's buffer is full, this change is
                // dropped.
                trySend(s ?: "")
            }
            override fun afterTextChanged(s: Editable?) = Unit
        }

        // The watcher is removed in awaitClose, so it lives only while the flow is being
        // collected.
        addTextChangedListener(watcher)

        // Unregister the TextWatcher once the collector is cancelled.
        awaitClose {
            removeTextChangedListener(watcher)
        }
    }
