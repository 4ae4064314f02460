/*
 * Function object that forwards the user, the optional phone number and the optional member
 * template unchanged to the view model's sendInvitationCode. Either nullable argument passes
 * through as null, with no check here.
 */
package com.galnero.my.family.ui.screens

import com.galnero.my.family.data.local.entity.FamilyMemberTemplate
import com.galnero.my.family.domain.model.PhoneNumberInfo
import com.galnero.my.family.domain.model.SimpleUser

internal class StatisticsSendInvitationCode(private val viewModel: StatisticsViewModel) :
    Function3<SimpleUser, PhoneNumberInfo?, FamilyMemberTemplate?, Unit> {
    override fun invoke(
        user: SimpleUser,
        phoneNumber: PhoneNumberInfo?,
        memberTemplate: FamilyMemberTemplate?
    ) {
        viewModel.sendInvitationCode(user, phoneNumber, memberTemplate)
    }
}
