package com.galnero.my.family.ui.screens

import com.galnero.my.family.data.local.settings.AppSettings

/**
 * This settings transform sets askedBackgroundLocation. Applying it again gives the same
 * result.
 */
object ProfileViewModelAskBackgroundLocationConsumed: (AppSettings) -> AppSettings {
    override fun invoke(it: AppSettings): AppSettings = it.copy(askedBackgroundLocation = true)
}
