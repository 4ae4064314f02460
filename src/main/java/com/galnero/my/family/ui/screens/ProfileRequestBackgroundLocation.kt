/*
 * Dialog action that reports the background location prompt consumed with the flag false and then
 * launches the system request for the given permission.
 */
package com.galnero.my.family.ui.screens

import androidx.activity.compose.ManagedActivityResultLauncher

internal class ProfileRequestBackgroundLocation(
    private val askBackgroundLocationConsumed: (Boolean) -> Unit,
    private val backgroundPermissionLauncher: ManagedActivityResultLauncher<String, Boolean>,
    private val permission: String
) : () -> Unit {
    override fun invoke() {
        askBackgroundLocationConsumed(false)
        backgroundPermissionLauncher.launch(permission)
    }
}
