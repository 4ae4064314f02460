package com.galnero.my.family.data.local.settings

/**
 * Settings transform that replaces only showNotifications and keeps every other field.
 */
private class UpdateShowNotificationsLambda(private val value: Boolean) :
    Function1<AppSettings, AppSettings> {
    override fun invoke(settings: AppSettings) = settings.copy(showNotifications = this.value)
}
