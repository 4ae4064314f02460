/*
 * Suspend callback that returns the held swipe-to-dismiss state to its settled, unswiped position
 * when run.
 */
package com.galnero.my.family.ui.modal

import androidx.compose.material3.SwipeToDismissBoxState
import kotlinx.coroutines.CoroutineScope

internal class NotificationsResetSwipeOnCancel(
    private val state: SwipeToDismissBoxState
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        state.reset()
    }
}
