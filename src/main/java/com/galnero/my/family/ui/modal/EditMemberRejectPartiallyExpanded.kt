/*
 * Sheet-state change check that lets every SheetValue through except PartiallyExpanded, which gets
 * false.
 */
package com.galnero.my.family.ui.modal

import androidx.compose.material3.SheetValue

internal object EditMemberRejectPartiallyExpanded: Function1<SheetValue, Boolean> {
  override fun invoke(value: SheetValue): Boolean {
    return value != SheetValue.PartiallyExpanded
  }
}
