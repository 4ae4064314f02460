/*
 * Suspending block taking a coroutine scope that returns the held swipe-to-dismiss state to
 * Settled.
 */
package com.galnero.my.family.ui.modal

import androidx.compose.material3.SwipeToDismissBoxState
import kotlinx.coroutines.CoroutineScope

internal class FavouritePlacesResetSwipeOnCancel(private val state: SwipeToDismissBoxState): suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(coroutineScope: CoroutineScope) {
    state.reset()
  }
}
