/*
 * Holds the name and avatar icon needed to show a user.
 */
package com.galnero.my.family.domain.model

import com.galnero.my.family.data.local.entity.AvatarIcon

data class SimpleUser(
    val name: String,
    val icon: AvatarIcon
)
