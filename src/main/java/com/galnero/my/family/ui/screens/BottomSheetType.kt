package com.galnero.my.family.ui.screens

/**
 * Private, so only code in this file can use it.
 */
private enum class BottomSheetType {
  FAVOURITE_PLACES
  , ADD_PLACE
  , MAP_MODE
}
