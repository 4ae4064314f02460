package com.galnero.my.family.ui.screens.onboarding

import androidx.compose.runtime.MutableState
import com.galnero.my.family.data.local.entity.AvatarIcon

/**
 * Callback that stores the picked avatar in shared state, so the screen recomposes with it.
 */
internal class BoardCreateProfileScreenBoardCreateProfileScreenClosure5x3x1(
    private val selectedIcon: MutableState<AvatarIcon>
) : (AvatarIcon) -> Unit {
    override fun invoke(p0: AvatarIcon) {
        selectedIcon.value = p0
    }
}
