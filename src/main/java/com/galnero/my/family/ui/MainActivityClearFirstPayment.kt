package com.galnero.my.family.ui

import com.galnero.my.family.data.local.settings.AppSettings

// Marks the first payment session as already logged
internal object MainActivityClearFirstPayment : (AppSettings) -> AppSettings {
    /**
     * Returns a new settings copy with firstPayment cleared; the input is left unchanged.
     */
    override fun invoke(settings: AppSettings): AppSettings {
        return settings.copy(firstPayment = false)
    }
}
