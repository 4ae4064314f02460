package com.galnero.my.family.ui.screens.onboarding

import androidx.compose.runtime.MutableState

/**
 * Callback that writes each edit of the name field into the shared state.
 */
internal class BoardCreateProfileScreenBoardCreateProfileScreenClosure5x4x1x1(
    private val name: MutableState<String>
) : (String) -> Unit {
    override fun invoke(p0: String) {
        name.value = p0
    }
}
