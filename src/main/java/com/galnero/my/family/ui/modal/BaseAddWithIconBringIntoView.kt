/*
 * Implements a suspending callback that, given a CoroutineScope, scrolls the requester's target
 * into view.
 */
package com.galnero.my.family.ui.modal

import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

// Waits briefly, then scrolls the requester's target into view
internal class BaseAddWithIconBringIntoView(
    private val bringIntoViewRequester: MutableState<BringIntoViewRequester>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delay(500L)
        // The requester is read from the state at call time, so a replaced requester is still
        // honoured.
        bringIntoViewRequester.value.bringIntoView()
    }
}
