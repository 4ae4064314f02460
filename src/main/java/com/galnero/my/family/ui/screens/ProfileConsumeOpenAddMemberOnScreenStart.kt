/*
 * Forwards a no-argument call to the view model's consumeOpenAddMemberOnScreenStart.
 */
package com.galnero.my.family.ui.screens

internal class ProfileConsumeOpenAddMemberOnScreenStart(
    private val viewModel: ProfileViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.consumeOpenAddMemberOnScreenStart()
    }
}
