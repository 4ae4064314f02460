package com.galnero.my.family.data.local.location

import kotlinx.coroutines.delay

// Leaves exact coordinates mode once the given number of seconds has passed.
internal suspend fun LocationProvider.deactivateExactModeAfter(exactModeSecondsLast: Long) {
    locationProviderLog.i("create deactivateExactModeJob delay = ${exactModeSecondsLast * 1000}")

    delay(timeMillis = exactModeSecondsLast * 1000)

    deactivateExactCoordinatesMode()
}
