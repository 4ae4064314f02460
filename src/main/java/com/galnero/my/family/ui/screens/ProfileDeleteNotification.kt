/*
 * Hands the given FmlyNotification straight to deleteNotification, so it can be used wherever a
 * one-argument callback is expected.
 */
package com.galnero.my.family.ui.screens

import com.galnero.my.family.data.remote.retrofit.data.FmlyNotification

internal class ProfileDeleteNotification(
    private val viewModel: ProfileViewModel,
) : (FmlyNotification) -> Unit {
    override fun invoke(notification: FmlyNotification) {
        viewModel.deleteNotification(notification)
    }
}
