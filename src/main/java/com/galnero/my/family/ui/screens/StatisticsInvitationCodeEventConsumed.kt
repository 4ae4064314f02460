/*
 * Function object that tells the view model the invitation-code event was consumed.
 */
package com.galnero.my.family.ui.screens

internal class StatisticsInvitationCodeEventConsumed(private val viewModel: StatisticsViewModel) :
    () -> Unit {
    override fun invoke() {
        viewModel.invitationCodeEventConsumed()
    }
}
