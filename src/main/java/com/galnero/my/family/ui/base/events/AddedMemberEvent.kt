/*
 * Event carrying the ids of a newly added member and its avatar icon.
 */
package com.galnero.my.family.ui.base.events

data class AddedMemberEvent(
    val memberId: Int,
    val memberAvatarIconId: Int
) : AppEvent
