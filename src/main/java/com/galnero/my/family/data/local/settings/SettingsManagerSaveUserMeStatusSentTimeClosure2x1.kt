package com.galnero.my.family.data.local.settings

/**
 * Stamps userMeStatusSentTime with the manager's current time at the moment the update runs, not
 * when it was built.
 */
internal class SettingsManagerSaveUserMeStatusSentTimeClosure2x1(
    private val manager: SettingsManager
) : (AppSettings) -> AppSettings {
    override fun invoke(it: AppSettings): AppSettings =
        it.copy(userMeStatusSentTimeSeconds = manager.getNowTime())
}
