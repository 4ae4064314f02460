/*
 * Hands the given MemberRequest straight to repeatSendCode; unlike delete and rename, it takes a
 * MemberRequest rather than a MemberOrRequest.
 */
package com.galnero.my.family.ui.screens

import com.galnero.my.family.data.remote.retrofit.data.MemberRequest

internal class ProfileRepeatSendCode(
    private val viewModel: ProfileViewModel,
) : (MemberRequest) -> Unit {
    override fun invoke(request: MemberRequest) {
        viewModel.repeatSendCode(request)
    }
}
