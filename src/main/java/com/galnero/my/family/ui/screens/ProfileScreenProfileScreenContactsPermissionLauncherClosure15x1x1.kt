package com.galnero.my.family.ui.screens

internal class ProfileScreenProfileScreenContactsPermissionLauncherClosure15x1x1(private val loadContacts: () -> Unit) : (Boolean) -> Unit {
    override fun invoke(it: Boolean) {
        // Contacts load only when the permission is granted.
        if (it) loadContacts()
    }
}
