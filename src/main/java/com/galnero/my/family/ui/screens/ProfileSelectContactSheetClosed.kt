/*
 * Initial-state factory: returns a new Boolean state starting false, so the contact picker starts
 * hidden.
 */
package com.galnero.my.family.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object ProfileSelectContactSheetClosed : () -> MutableState<Boolean> {
    override fun invoke() = mutableStateOf(false)
}
