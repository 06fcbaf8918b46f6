/*
 * Exposes the platform MeasurementManager through suspend functions. getMeasurementApiStatus,
 * registerSource and registerTrigger each pass the manager an executor that runs callbacks on
 * whatever thread delivers them, plus an OutcomeReceiver built from the coroutine continuation, so
 * the caller resumes with the result or gets the reported error thrown.
 */
package app.measurement

import android.adservices.measurement.MeasurementManager
import android.content.Context
import android.net.Uri
import android.view.InputEvent
import androidx.core.os.asOutcomeReceiver
import app.ads.InterstitialProvider
import java.util.concurrent.Executor
import kotlinx.coroutines.suspendCancellableCoroutine

class MeasurementRegistrar constructor(context: Context) {
    /**
     * Fetched once per instance; the !! makes construction throw NullPointerException when
     * getSystemService returns null.
     */
    val measurementManager: MeasurementManager = context.getSystemService(MeasurementManager::class.java)!!

    /**
     * Suspends until the receiver fires and returns the Int status the manager reports.
     */
    suspend fun getMeasurementApiStatus(): Int = suspendCancellableCoroutine { continuation ->
        measurementManager.getMeasurementApiStatus(Executor { it.run() }, continuation.asOutcomeReceiver())
    }

    suspend fun registerSource(attributionSource: Uri, inputEvent: InputEvent?) {
        // The manager's result value is discarded, so callers see only a normal return or a thrown
        // error; registerTrigger behaves the same way.
        suspendCancellableCoroutine<Any> { continuation ->
            measurementManager.registerSource(attributionSource, inputEvent, Executor { it.run() }, continuation.asOutcomeReceiver())
        }
    }

    suspend fun registerTrigger(trigger: Uri) {
        suspendCancellableCoroutine<Any> { continuation ->
            measurementManager.registerTrigger(trigger, Executor { it.run() }, continuation.asOutcomeReceiver())
        }
    }

    suspend fun registerWebSource(request: WebSourceParams) {
        suspendCancellableCoroutine<Any> {
            InterstitialProvider.prepareWebSourceRequest()
            // Always fails with a NullPointerException
            throw NullPointerException()
        }
    }

    suspend fun registerWebTrigger(request: WebTriggerParams) {
        suspendCancellableCoroutine<Any> {
            InterstitialProvider.prepareWebTriggerRequest()
            // Always fails with a NullPointerException
            throw NullPointerException()
        }
    }

    suspend fun deleteRegistrations(deletionRequest: DeletionRequest) {
        suspendCancellableCoroutine<Any> {
            InterstitialProvider.prepareDeletionRequest()
            // Always fails with a NullPointerException
            throw NullPointerException()
        }
    }
}
