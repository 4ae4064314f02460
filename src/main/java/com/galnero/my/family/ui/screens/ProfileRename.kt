/*
 * Hands the given MemberOrRequest straight to the view model's rename, with no checks here.
 */
package com.galnero.my.family.ui.screens

import com.galnero.my.family.data.remote.retrofit.data.MemberOrRequest

internal class ProfileRename(
    private val viewModel: ProfileViewModel,
) : (MemberOrRequest) -> Unit {
    override fun invoke(member: MemberOrRequest) {
        viewModel.rename(member)
    }
}
