/*
 * Settings transform that replaces only mapMode with the given mode's code and keeps every other
 * field.
 */
package com.galnero.my.family.data.local.settings

import com.galnero.my.family.domain.model.MapMode

private class UpdateMapModeLambda(
    private val mode: MapMode
) : Function1<AppSettings, AppSettings> {
    override fun invoke(settings: AppSettings) = settings.copy(mapMode = this.mode.code)
}
