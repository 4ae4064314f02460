/*
 * Marks the statistics intro animation as ended by setting the shared state to true; the Dp offset
 * passed in is unused.
 */
package com.galnero.my.family.ui.screens.onboarding

import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Dp

class BoardIntroStatisticsMarkAnimationEnded(
    private val isAnimationEnded: MutableState<Boolean>
) : Function1<Dp, Unit> {

    override fun invoke(
        offset: Dp
    ) {
        isAnimationEnded.value = true
    }
}
