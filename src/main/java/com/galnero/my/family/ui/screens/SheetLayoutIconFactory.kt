/*
 * Creates a new mutable state holding the default place icon each time it is invoked.
 */
package com.galnero.my.family.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.galnero.my.family.data.local.entity.PlaceIcon

internal object SheetLayoutIconFactory : () -> MutableState<PlaceIcon> {
    override fun invoke(): MutableState<PlaceIcon> = mutableStateOf(PlaceIcon.defaultIcon)
}
