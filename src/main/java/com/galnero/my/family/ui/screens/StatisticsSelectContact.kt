/*
 * Builds a contact-pick callback that stores the contact's first phone number, or an empty string
 * when the contact has none.
 */
package com.galnero.my.family.ui.screens

import androidx.compose.runtime.MutableState
import com.galnero.my.family.data.local.contact.Contact

internal fun StatisticsSelectContact(
    phoneNumber: MutableState<String>,
): (Contact) -> Unit = { selectedContact ->
    phoneNumber.value = selectedContact.phones.firstOrNull() ?: ""
}
