/*
 * Initial-state factory: returns a new Boolean state starting false, so the searching sheet starts
 * hidden.
 */
package com.galnero.my.family.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object ProfileSearchingMemberSheetClosed : () -> MutableState<Boolean> {
    override fun invoke() = mutableStateOf(false)
}
