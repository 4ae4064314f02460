/*
 * Returns a copy of the settings with openCount raised by one, and logs the new count before
 * returning it.
 */
package com.galnero.my.family.data.local.settings

internal object IncrementOpenCountLambda : (AppSettings) -> AppSettings {
    override fun invoke(current: AppSettings): AppSettings = current
        .copy(openCount = current.openCount + 1)
        .also { settings ->
            log.d("OpenCount new value = ${settings.openCount}")
        }
}
