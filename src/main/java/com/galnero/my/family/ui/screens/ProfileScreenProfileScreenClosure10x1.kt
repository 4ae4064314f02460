package com.galnero.my.family.ui.screens

import com.galnero.my.family.domain.model.PhoneNumberInfo
import com.galnero.my.family.domain.model.SimpleUser

internal class ProfileScreenProfileScreenClosure10x1(private val receiver: ProfileViewModel) :
    Function2<SimpleUser, PhoneNumberInfo, Unit> {
    override fun invoke(p1: SimpleUser, p2: PhoneNumberInfo) {
        // Hands the chosen user and phone number info to the view model unchanged.
        receiver.addFamilyMember(p1, p2)
    }


}
