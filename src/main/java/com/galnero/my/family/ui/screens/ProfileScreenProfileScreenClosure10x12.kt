package com.galnero.my.family.ui.screens

import com.galnero.my.family.data.remote.retrofit.data.MemberOrRequest

internal class ProfileScreenProfileScreenClosure10x12(private val receiver: ProfileViewModel) :
    Function1<MemberOrRequest, Unit> {
    override fun invoke(p1: MemberOrRequest) {
        // Forwards the tapped member or request to the view model as the new selection.
        receiver.onSelectUser(p1)
    }
}
