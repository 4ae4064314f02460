/*
 * Acts as a settings transform: given settings, it returns a copy whose location error count is
 * one higher than the input's.
 */
package com.galnero.my.family.data.local.location

import com.galnero.my.family.data.local.settings.AppSettings

internal object IncrementLocationErrorCount : (AppSettings) -> AppSettings {
    override fun invoke(settings: AppSettings): AppSettings =
        settings.copy(
            locationErrorOccurredCount = settings.locationErrorOccurredCount + 1
        )
}
