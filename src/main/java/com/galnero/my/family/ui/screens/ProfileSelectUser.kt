/*
 * Wraps the view model's onSelectUser as a one-argument callback that receives the chosen member
 * or request.
 */
package com.galnero.my.family.ui.screens

import com.galnero.my.family.data.remote.retrofit.data.MemberOrRequest

internal class ProfileSelectUser(private val viewModel: ProfileViewModel) :
    Function1<MemberOrRequest, Unit> {
    override fun invoke(memberOrRequest: MemberOrRequest) {
        viewModel.onSelectUser(memberOrRequest)
    }
}
