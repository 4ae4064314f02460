/*
 * Reveals the statistics intro in two timed steps by setting the filter flag and then the card
 * flag. The interval is chosen once from the fast flag at the start, so toggling it later has no
 * effect.
 */
package com.galnero.my.family.ui.screens.onboarding

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class BoardIntroStatisticsRevealSequence(
    private val isFastAnimation: MutableState<Boolean>,
    private val isFilterVisible: MutableState<Boolean>,
    private val isCardVisible: MutableState<Boolean>
) : suspend (CoroutineScope) -> Unit {

    // Shows the top part first, then the cards after twice the interval
    override suspend fun invoke(
        scope: CoroutineScope
    ) {
        log.d("start animation fast=${isFastAnimation.value}")
        val interval = if(isFastAnimation.value){
            0L
        } else {
            1000L
        }
        // With the slow interval the filter shows at 1000 ms and the cards at 3000 ms from the
        // start; fast mode shows both at once.
        delay(interval)
        isFilterVisible.value = true
        delay(interval * 2)
        isCardVisible.value = true
        log.d("end animation")
    }
}
