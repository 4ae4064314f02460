/*
 * Writes each received string into the shared MutableState, so Compose code reading it recomposes.
 */
package com.galnero.my.family.ui.screens.onboarding

import androidx.compose.runtime.MutableState

internal class BoardCreateProfileNameChange(
    private val name: MutableState<String>
) : (String) -> Unit {
    override fun invoke(newName: String) {
        name.value = newName
    }
}
