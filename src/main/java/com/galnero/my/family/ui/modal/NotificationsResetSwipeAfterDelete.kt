/*
 * Suspend callback that snaps the held swipe-to-dismiss state back to settled, without animation,
 * when invoked.
 */
package com.galnero.my.family.ui.modal

import androidx.compose.material3.SwipeToDismissBoxState
import kotlinx.coroutines.CoroutineScope

internal class NotificationsResetSwipeAfterDelete(
    private val state: SwipeToDismissBoxState
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        state.reset()
    }
}
