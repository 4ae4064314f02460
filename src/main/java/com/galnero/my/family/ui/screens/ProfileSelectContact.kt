/*
 * Contact pick callback that stores the contact's first phone in phoneNumber, or an empty string
 * when the contact has no phones.
 */
package com.galnero.my.family.ui.screens

import androidx.compose.runtime.MutableState
import com.galnero.my.family.data.local.contact.Contact

internal class ProfileSelectContact(private val phoneNumber: MutableState<String>) : (Contact) -> Unit {
    override fun invoke(contact: Contact) {
        phoneNumber.value = contact.phones.firstOrNull().orEmpty()
    }
}
