package com.galnero.my.family.ui.screens

/**
 * Internal to the module. TIMELINES is its only value.
 */
internal enum class RoutesHistoryBottomSheetType {
    TIMELINES
}
