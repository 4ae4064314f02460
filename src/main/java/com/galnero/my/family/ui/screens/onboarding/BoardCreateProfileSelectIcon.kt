/*
 * Records the chosen AvatarIcon in the shared MutableState; Compose code reading that state
 * recomposes with the new selection.
 */
package com.galnero.my.family.ui.screens.onboarding

import androidx.compose.runtime.MutableState
import com.galnero.my.family.data.local.entity.AvatarIcon

internal class BoardCreateProfileSelectIcon(
    private val selectedIcon: MutableState<AvatarIcon>
) : (AvatarIcon) -> Unit {
    override fun invoke(icon: AvatarIcon) {
        selectedIcon.value = icon
    }
}
