/*
 * Function object that tells the view model the invitation-code result event was consumed.
 */
package com.galnero.my.family.ui.screens

internal class StatisticsInvitationCodeResultEventConsumed(private val viewModel: StatisticsViewModel) :
    () -> Unit {
    override fun invoke() {
        viewModel.invitationCodeResultEventConsumed()
    }
}
