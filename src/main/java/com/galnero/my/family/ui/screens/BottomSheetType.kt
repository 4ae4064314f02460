package com.galnero.my.family.ui.screens

/**
 * Internal: the Places screen files share it.
 */
internal enum class BottomSheetType {
  FAVOURITE_PLACES
  , ADD_PLACE
  , MAP_MODE
}
