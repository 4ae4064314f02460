/*
 * Accepts any sheet value except PartiallyExpanded, for which it returns false.
 */
package com.galnero.my.family.ui.modal

import androidx.compose.material3.SheetValue

internal object BaseSelectRejectPartiallyExpanded: Function1<SheetValue, Boolean> {
  override fun invoke(value: SheetValue): Boolean {
    return value != SheetValue.PartiallyExpanded
  }
}
