/*
 * Immutable snapshot of the main screen's data, with derived getters for display.
 * actionLocationOrDefault falls back to the detected country's location when no action location is
 * set, and a null user name reads as an empty string.
 */
package com.galnero.my.family.ui

import com.galnero.my.family.data.local.country.Country
import com.galnero.my.family.data.local.country.LatLngUi
import com.galnero.my.family.data.local.entity.AccountAndUser
import com.galnero.my.family.data.local.entity.AvatarIcon

data class MainUiState(
    val accountAndUser: AccountAndUser,
    val actionLocation: LatLngUi? = null,
    val premium: Boolean,
    val detectedCountry: Country
) {
    val selectedProfileName: String
        get() = accountAndUser.user.name ?: ""

    val selectedProfileIcon: AvatarIcon
        get() = AvatarIcon.getById(accountAndUser.user.avatarIconId)

    val actionLocationOrDefault: LatLngUi
        get() = actionLocation ?: detectedCountry.location
}
