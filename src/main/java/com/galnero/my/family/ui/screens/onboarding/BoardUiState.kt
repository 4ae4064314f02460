/*
 * Holds the onboarding screens' state: the entered name and avatar, an authentication-failure
 * flag, collected error text, and a one-shot error event that starts consumed.
 */
package com.galnero.my.family.ui.screens.onboarding

import com.galnero.my.family.data.local.entity.AvatarIcon
import com.galnero.my.family.domain.model.AppErrorType
import de.belraria.composestateevents.StateEventWithContent
import de.belraria.composestateevents.consumed

data class BoardUiState(
    val name: String? = null,

    val avatarIcon: AvatarIcon? = null,

    val authenticationError: Boolean = false,

    val error: String?,

    val errorEvent: StateEventWithContent<AppErrorType> = consumed(),
)
