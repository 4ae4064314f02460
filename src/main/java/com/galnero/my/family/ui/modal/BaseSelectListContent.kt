package com.galnero.my.family.ui.modal

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class BaseSelectListContent<T>(private val filteredItems: List<T>, private val keyBy: (T) -> Any, private val itemContent: @Composable (T, onClick: () -> Unit) -> Unit, private val onSelect: (T) -> Unit, private val scope: CoroutineScope, private val bottomSheetState: SheetState, private val onClose: () -> Unit): Function1<LazyListScope, Unit> {
  /**
   * Builds the list rows from filteredItems, or a single fallback row when it is empty, so the
   * sheet is never left blank.
   */
  override fun invoke(listScope: LazyListScope) {
    if (!filteredItems.isEmpty()) {
      // Keys come from keyBy, so they must be unique and stable across recompositions or
      // LazyColumn will fail or lose row state.
      listScope.items(filteredItems, key = BaseSelectItemKey(keyBy)) { item ->
        itemContent(item) {
          // Selection is reported before the sheet hides, so the caller gets the item even if
          // closing is cancelled.
          onSelect(item)
          // hide the sheet, then close once it is no longer visible
          scope.launch(block = BaseSelectHideSheet(bottomSheetState)).invokeOnCompletion { if (!bottomSheetState.isVisible) onClose() }
        }
      }
    } else listScope.item { BaseSelectBottomSheetNothingFound() }
  }
}
