/*
 * Opens the notifications sheet first, then asks for the notifications to be loaded.
 */
package com.galnero.my.family.ui.screens

internal class ProfileOpenNotifications(
    private val openSheet: (ProfileBottomSheetType) -> Unit,
    private val loadNotifications: () -> Unit
) : () -> Unit {
    override fun invoke() {
        openSheet(ProfileBottomSheetType.NOTIFICATIONS)
        loadNotifications()
    }
}
