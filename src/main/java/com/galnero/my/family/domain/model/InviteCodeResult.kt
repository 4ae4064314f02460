/*
 * Holds a member's avatar and name, whether joining uses a code, and a one-shot event starting
 * consumed.
 */
package com.galnero.my.family.domain.model

import com.galnero.my.family.data.local.entity.AvatarIcon
import de.belraria.composestateevents.StateEvent
import de.belraria.composestateevents.consumed

data class InviteCodeResult(
    val avatarIcon: AvatarIcon,
    val memberName: String,
    val isJoinWithCode: Boolean,
    val event: StateEvent = consumed,
)
