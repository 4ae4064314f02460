/*
 * Raises the location error count by one through the settings manager's update.
 */
package com.galnero.my.family.data.local.location

internal suspend fun LocationProvider.updateLocationErrorCount() {
    settingsManager.update(IncrementLocationErrorCount)
}
