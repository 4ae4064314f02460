/*
 * Factory that returns a new open flag for the contact sheet, starting closed (false), on every
 * call.
 */
package com.galnero.my.family.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object StatisticsContactSheetOpenState :
    Function0<MutableState<Boolean>> {
    override fun invoke(): MutableState<Boolean> = mutableStateOf(false)
}
