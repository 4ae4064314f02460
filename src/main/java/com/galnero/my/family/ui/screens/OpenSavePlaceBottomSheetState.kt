/*
 * A factory lambda: each call makes a new MutableState flag that starts as false.
 */
package com.galnero.my.family.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

val OpenSavePlaceBottomSheetState: () -> MutableState<Boolean> = {
    mutableStateOf(false)
}
