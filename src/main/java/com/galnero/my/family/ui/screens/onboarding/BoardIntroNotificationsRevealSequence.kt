/*
 * Drives a timed reveal as a suspend function by flipping two shared Compose flags in order: first
 * the place flag, then the notification flag. The fast flag is read once, before any waiting, so
 * changing it mid-run does not alter the delays.
 */
package com.galnero.my.family.ui.screens.onboarding

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class BoardIntroNotificationsRevealSequence(
    private val isFastNotificationAnimation: MutableState<Boolean>,
    private val isPlaceVisible: MutableState<Boolean>,
    private val isNotificationVisible: MutableState<Boolean>
) : suspend (CoroutineScope) -> Unit {

    // Shows the place first, then the notification after twice the interval
    override suspend fun invoke(
        scope: CoroutineScope
    ) {
        log.d("start animation fast=${isFastNotificationAnimation.value}")
        // Slow mode gives 1000 ms before the place appears and 2000 ms more before the
        // notification, 3000 ms in total; fast mode makes both delays 0.
        val interval = if(isFastNotificationAnimation.value){
            0L
        } else {
            1000L
        }
        delay(interval)
        isPlaceVisible.value = true
        delay(interval * 2)
        isNotificationVisible.value = true
        log.d("end animation")
    }
}
