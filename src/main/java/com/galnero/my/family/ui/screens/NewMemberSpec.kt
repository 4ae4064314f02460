/*
 * Bundles the defaults for adding a member: an avatar, an optional country, the country list and
 * the invite flag. The factory picks an avatar no current member uses and carries the country data
 * over from an earlier spec.
 */
package com.galnero.my.family.ui.screens

import com.galnero.my.family.data.local.country.Country
import com.galnero.my.family.data.local.entity.AvatarIcon
import com.galnero.my.family.data.remote.retrofit.data.MemberOrRequest
import com.galnero.my.family.data.remote.retrofit.data.avatarIconId

import kotlinx.collections.immutable.ImmutableList

data class NewMemberSpec(
    val selectedAvatar: AvatarIcon,
    val country: Country?,
    val countries: ImmutableList<Country>,
    val addByInvite: Boolean
) {
    companion object {
        fun getNewMemberSpec(
            members: List<MemberOrRequest>,
            oldSpec: NewMemberSpec? = null,
            addByInvite: Boolean,
            loadCountries: () -> ImmutableList<Country>
        ): NewMemberSpec {
            // First avatar not yet used by any member
            val selectedAvatar = AvatarIcon.entries.firstOrNull {
                // For example, if members already use the ids of the first two entries, the third
                // entry is chosen; when every entry is taken, defaultIcon is used.
                members.none { member -> member.avatarIconId == it.id }
            } ?: AvatarIcon.defaultIcon
            // With no oldSpec, the country is null and loadCountries runs once; otherwise both
            // country fields are reused unchanged.
            return NewMemberSpec(
                selectedAvatar,
                oldSpec?.country,
                oldSpec?.countries ?: loadCountries(),
                addByInvite
            )
        }

    }
}
