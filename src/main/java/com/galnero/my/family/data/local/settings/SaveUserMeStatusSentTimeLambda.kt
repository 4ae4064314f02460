package com.galnero.my.family.data.local.settings

/**
 * Stamps userMeStatusSentTimeSeconds with the manager's current time at the moment the update runs,
 * not when it was built.
 */
internal class SaveUserMeStatusSentTimeLambda(
    private val manager: SettingsManager
) : (AppSettings) -> AppSettings {
    override fun invoke(settings: AppSettings): AppSettings =
        settings.copy(userMeStatusSentTimeSeconds = manager.getNowTime())
}
