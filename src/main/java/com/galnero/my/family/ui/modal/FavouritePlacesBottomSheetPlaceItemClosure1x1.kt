package com.galnero.my.family.ui.modal

import androidx.compose.material3.SwipeToDismissState
import kotlinx.coroutines.CoroutineScope

/**
 * Snaps the swiped row back to its resting state, so it stays on screen.
 */
internal class FavouritePlacesBottomSheetPlaceItemClosure1x1(private val state: SwipeToDismissState): suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(coroutineScope: CoroutineScope) {
    state.reset()
  }
}
