package com.galnero.my.family.data.local.settings

/**
 * Settings transform that replaces only locationSharing and keeps every other field.
 */
private class UpdateLocationSharingLambda(private val value: Boolean) :
    Function1<AppSettings, AppSettings> {
    override fun invoke(settings: AppSettings) = settings.copy(locationSharing = this.value)
}
