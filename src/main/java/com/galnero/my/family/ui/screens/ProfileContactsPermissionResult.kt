/*
 * Permission-result callback that loads contacts only when access is granted.
 */
package com.galnero.my.family.ui.screens

internal class ProfileContactsPermissionResult(private val loadContacts: () -> Unit) : (Boolean) -> Unit {
    override fun invoke(isGranted: Boolean) {
        if (isGranted) loadContacts()
    }
}
