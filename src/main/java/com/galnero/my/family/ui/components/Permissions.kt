/*
 * Runs an action only if the needed runtime permissions are already granted, and otherwise hands
 * the request to an activity result launcher. After launching, neither function calls the action,
 * so any follow-up has to come from the launcher's result callback.
 */
package com.galnero.my.family.ui.components

import android.content.Context
import android.content.pm.PackageManager
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.core.content.ContextCompat

fun checkAndRequestPermission(
		context: Context,
		permission: String,
		launcher: ManagedActivityResultLauncher<String, Boolean>,
		action: () -> (Unit)
) {
		if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
				action()
		} else {
				launcher.launch(permission)
		}
}

fun checkAndRequestLocationPermissions(
		ctx: Context,
		permissions: Array<String>,
		launcher: ManagedActivityResultLauncher<Array<String>, Map<String, Boolean>>,
		action: () -> (Unit)
) {
		// The first missing permission makes it request the whole array at once and return; an
		// empty array runs the action straight away.
		for (permission in permissions) {
				if (ContextCompat.checkSelfPermission(ctx, permission) != PackageManager.PERMISSION_GRANTED) {
						launcher.launch(permissions)
						return
				}
		}
		action()
}
