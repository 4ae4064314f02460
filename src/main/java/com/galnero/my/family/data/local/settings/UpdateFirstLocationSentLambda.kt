package com.galnero.my.family.data.local.settings

/**
 * Settings transform that replaces only firstLocationSent and keeps every other field.
 */
private class UpdateFirstLocationSentLambda(
    private val value: Boolean
) : Function1<AppSettings, AppSettings> {
    override fun invoke(settings: AppSettings) = settings.copy(firstLocationSent = this.value)
}
