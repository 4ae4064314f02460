/*
 * Shows a selectable list of contacts in a bottom sheet and reports the one the user picks.
 * SelectContactBottomSheet hands the contacts, the selection and close callbacks, the property
 * references Contact::name and Contact::id, and a row renderer to BaseSelectBottomSheet.
 * SelectContactItem draws each row.
 */
package com.galnero.my.family.ui.modal

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.galnero.my.family.data.local.contact.Contact
import com.galnero.my.family.util.AppLogger
import com.galnero.my.family.util.PreviewData

import kotlinx.collections.immutable.ImmutableList

private val log = AppLogger("SelectContactBottomSheet")

@Composable
fun SelectContactBottomSheet(
    openBottomSheet: Boolean,
    contacts: ImmutableList<Contact>,
    onContactSelect: (Contact) -> Unit,
    onClose: () -> Unit,
) {
    // Arguments are passed by position, so their order must match BaseSelectBottomSheet's
    // parameters. The trailing lambda receives each item and its click callback.
    BaseSelectBottomSheet(
        openBottomSheet, contacts, onContactSelect, Contact::name, Contact::id, onClose
    ) { item, onClick ->
        SelectContactItem(item, onClick)
    }
}

@Composable
private fun SelectContactItem(
    item: Contact,
    onClick: () -> Unit,
) {
    // Each row spans the full width at a fixed 56dp height, and the whole area is clickable.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(56.dp)
            .clickable { onClick() }, verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        Text(
            text = item.name,
            modifier = Modifier.weight(1f),
            style = MaterialTheme.typography.titleMedium,
            color = MaterialTheme.colorScheme.onPrimaryContainer,
        )
    }
    // The divider is emitted after the Row as a sibling, not inside it, so it is not part of the
    // clickable area.
    Divider(
        modifier = Modifier
            .height(1.dp)
            .fillMaxWidth(),
        color = MaterialTheme.colorScheme.tertiary,
    )

}

@Preview(showBackground = true, device = "spec:parent=pixel,orientation=landscape")
@Composable
fun SelectContactBottomSheetPreview() {
    // openBottomSheet is true and both callbacks are no-ops, so the preview shows the open sheet
    // with sample contacts.
    SelectContactBottomSheet(
        true,
        PreviewData.contacts,
        onContactSelect = {},
        onClose = {}
    )
}
