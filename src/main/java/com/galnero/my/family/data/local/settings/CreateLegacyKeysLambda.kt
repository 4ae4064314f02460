/*
 * Builds a new SettingsManager.LegacyKeys instance on every invocation, with no arguments.
 */
package com.galnero.my.family.data.local.settings

internal object CreateLegacyKeysLambda : () -> SettingsManager.LegacyKeys {
    override fun invoke(): SettingsManager.LegacyKeys = SettingsManager.LegacyKeys()
}
