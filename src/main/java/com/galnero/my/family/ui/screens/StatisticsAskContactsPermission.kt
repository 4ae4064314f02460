/*
 * Function object that, on each call, hands the context, the READ_CONTACTS permission name, the
 * result launcher and loadContacts to checkAndRequestPermission, so the permission handling stays
 * in that helper.
 */
package com.galnero.my.family.ui.screens

import android.content.Context

import androidx.activity.compose.ManagedActivityResultLauncher

import com.galnero.my.family.ui.components.checkAndRequestPermission

internal class StatisticsAskContactsPermission(
    private val context: Context,
    private val launcher: ManagedActivityResultLauncher<String, Boolean>,
    private val loadContacts: () -> Unit
) : () -> Unit {
    override fun invoke() {
        checkAndRequestPermission(
            context,
            "android.permission.READ_CONTACTS",
            launcher,
            loadContacts
        )
    }
}
