package com.galnero.my.family.ui

import com.galnero.my.family.data.local.settings.AppSettings

// Marks the first payment session as already logged
internal object MainActivityLogPaymentFirstSessionClosure1x1 : (AppSettings) -> AppSettings {
    /**
     * Returns a new settings copy with firstPayment cleared; the input is left unchanged.
     */
    override fun invoke(it: AppSettings): AppSettings {
        return it.copy(firstPayment = false)
    }
}
