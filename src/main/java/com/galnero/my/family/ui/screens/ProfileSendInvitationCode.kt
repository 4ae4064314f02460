/*
 * Passes the SimpleUser and the nullable PhoneNumberInfo unchanged to sendInvitationCode; a null
 * phone number is forwarded as null and is not filtered here.
 */
package com.galnero.my.family.ui.screens

import com.galnero.my.family.domain.model.PhoneNumberInfo
import com.galnero.my.family.domain.model.SimpleUser

internal class ProfileSendInvitationCode(
    private val viewModel: ProfileViewModel,
) : (SimpleUser, PhoneNumberInfo?) -> Unit {
    override fun invoke(user: SimpleUser, phoneNumber: PhoneNumberInfo?) {
        viewModel.sendInvitationCode(user, phoneNumber)
    }
}
