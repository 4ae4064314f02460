/*
 * Wraps a plain settings transform as a suspend function that calls it directly.
 */
package com.galnero.my.family.data.local.settings

internal class SuspendUpdateLambda(
    private val transform: (AppSettings) -> AppSettings
) : suspend (AppSettings) -> AppSettings {
    override suspend fun invoke(current: AppSettings): AppSettings {
        return transform(current)
    }
}
