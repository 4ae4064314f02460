/*
 * Ignores the incoming settings and always returns a new AppSettings built from a constant
 * argument.
 */
package com.galnero.my.family.data.local.settings

internal object ClearAllLambda : (AppSettings) -> AppSettings {
    override fun invoke(settings: AppSettings): AppSettings = AppSettings(1)
}
