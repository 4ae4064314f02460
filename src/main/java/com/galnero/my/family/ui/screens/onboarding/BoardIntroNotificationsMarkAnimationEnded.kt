/*
 * Sets the shared Compose boolean state to true each time it is invoked; the Dp offset argument is
 * ignored.
 */
package com.galnero.my.family.ui.screens.onboarding

import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Dp

class BoardIntroNotificationsMarkAnimationEnded(
    private val isAnimationEnded: MutableState<Boolean>
) : Function1<Dp, Unit> {

    override fun invoke(
        offset: Dp
    ) {
        isAnimationEnded.value = true
    }
}
