/*
 * Marks the rate dialog as shown in settings; applying it again leaves the same settings.
 */
package com.galnero.my.family.ui.screens

import com.galnero.my.family.data.local.settings.AppSettings

object ProfileViewModelConsumeRateDialogShown: (AppSettings) -> AppSettings {
    override fun invoke(it: AppSettings): AppSettings = it.copy(rateDialogShown = true)
}
