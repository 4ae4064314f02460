/*
 * Adapts the view model's addFamilyMember call into a two-argument function value, so a screen can
 * pass it on as a callback taking a user and a phone number.
 */
package com.galnero.my.family.ui.screens

import com.galnero.my.family.domain.model.PhoneNumberInfo
import com.galnero.my.family.domain.model.SimpleUser

internal class ProfileAddFamilyMember(private val viewModel: ProfileViewModel) :
    Function2<SimpleUser, PhoneNumberInfo, Unit> {
    override fun invoke(user: SimpleUser, phone: PhoneNumberInfo) {
        viewModel.addFamilyMember(user, phone)
    }


}
