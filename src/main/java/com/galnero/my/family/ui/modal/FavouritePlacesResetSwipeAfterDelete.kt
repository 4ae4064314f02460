/*
 * Suspending block that takes a coroutine scope and snaps the held swipe-to-dismiss state back to
 * Settled.
 */
package com.galnero.my.family.ui.modal

import androidx.compose.material3.SwipeToDismissBoxState
import kotlinx.coroutines.CoroutineScope

internal class FavouritePlacesResetSwipeAfterDelete(private val state: SwipeToDismissBoxState): suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(coroutineScope: CoroutineScope) {
    state.reset()
  }
}
