/*
 * Maps each member template to its title string resource and avatar icon; both when expressions
 * list every template, so adding a template forces updates here.
 */
package com.galnero.my.family.domain.model

import com.galnero.my.family.R
import com.galnero.my.family.data.local.entity.AvatarIcon
import com.galnero.my.family.data.local.entity.FamilyMemberTemplate

val FamilyMemberTemplate.titleStringId: Int
    get() = when (this) {
        FamilyMemberTemplate.LOVED_ONE -> R.string.member_template_loved_one
        FamilyMemberTemplate.CHILD -> R.string.member_template_child
        FamilyMemberTemplate.MEMBER -> R.string.member_template_member
    }

/**
 * Avatar for each template, e.g. CHILD gives BOY2.
 */
val FamilyMemberTemplate.avatarIcon: AvatarIcon
    get() = when (this) {
        FamilyMemberTemplate.LOVED_ONE -> AvatarIcon.MAN1
        FamilyMemberTemplate.CHILD -> AvatarIcon.BOY2
        FamilyMemberTemplate.MEMBER -> AvatarIcon.WOMAN3
    }
