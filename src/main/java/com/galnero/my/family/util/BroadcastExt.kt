package com.galnero.my.family.util

import android.content.BroadcastReceiver
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

// Keeps the broadcast alive until the block completes, then finishes the pending result.
fun BroadcastReceiver.goAsync(
    context: CoroutineContext = EmptyCoroutineContext,
    block: suspend CoroutineScope.() -> Unit
) {
    // Must be called while onReceive is still running; the pending result keeps the broadcast open
    // after it returns.
    val pendingResult = this.goAsync()
    // A fresh scope with a SupervisorJob, tied to no lifecycle, so the work is not cancelled when
    // the receiver returns.
    CoroutineScope(SupervisorJob()).launch(context) {
        try {
            block()
        } finally {
            // Runs even if the block throws or is cancelled, so the broadcast is always finished.
            pendingResult.finish()
        }
    }
}
