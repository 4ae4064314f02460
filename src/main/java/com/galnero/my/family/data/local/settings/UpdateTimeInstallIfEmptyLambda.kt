/*
 * Settings transform that sets timeInstall only while it is still 0, so a stored install time is
 * never overwritten.
 */
package com.galnero.my.family.data.local.settings

private class UpdateTimeInstallIfEmptyLambda(
    private val value: Long
) : Function1<AppSettings, AppSettings> {
    override fun invoke(settings: AppSettings) = if (settings.timeInstall == 0L) {
        settings.copy(timeInstall = value)
    } else {
        settings
    }
}
