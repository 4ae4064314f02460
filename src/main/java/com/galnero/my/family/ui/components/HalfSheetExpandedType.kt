/*
 * Three sheet levels that HalfSheetHandler tracks alongside the sheet's own SheetValue.
 */
package com.galnero.my.family.ui.components

enum class HalfSheetExpandedType {
    HALF, FULL, COLLAPSED
}
