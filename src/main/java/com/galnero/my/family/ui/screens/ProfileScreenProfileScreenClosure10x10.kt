package com.galnero.my.family.ui.screens

internal class ProfileScreenProfileScreenClosure10x10(private val receiver: ProfileViewModel) :
    Function0<Unit> {
    override fun invoke() {
        // Asks the view model to reload pending confirmations.
        receiver.loadWaitingForConfirmations()
    }

}
