package com.galnero.my.family.ui.screens

/**
 * Private to this file. TIMELINES is its only value.
 */
private enum class RoutesHistoryBottomSheetType {
    TIMELINES
}
