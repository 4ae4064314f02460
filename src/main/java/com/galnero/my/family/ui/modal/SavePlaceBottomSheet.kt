/*
 * Shows a modal sheet for saving a place while openBottomSheet is true, hosting
 * AddPlaceBottomSheet inside it. A save hands the name and icon to onSave, then calls onClose, so
 * the caller must set openBottomSheet to false to remove the sheet.
 */
package com.galnero.my.family.ui.modal

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetValue
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import com.galnero.my.family.data.local.entity.PlaceIcon

@Composable
fun SavePlaceBottomSheet(
    openBottomSheet: Boolean,
    onClose: () -> Unit,
    onSave: (title: String, placeIcon: PlaceIcon) -> Unit,
) {
    // Rejecting PartiallyExpanded in confirmValueChange keeps the sheet either fully expanded or
    // hidden.
    val bottomSheetState = rememberModalBottomSheetState(
        skipPartiallyExpanded = true,
        confirmValueChange = {
            return@rememberModalBottomSheetState it != SheetValue.PartiallyExpanded
        }
    )
    if (openBottomSheet) {
        ModalBottomSheet(
            onDismissRequest = onClose, sheetState = bottomSheetState,
            shape = RoundedCornerShape(10.dp),
            containerColor = MaterialTheme.colorScheme.primaryContainer,
        ) {
            AddPlaceBottomSheet(
                null,
                onAddPlace = { name, icon ->
                    onSave(name, icon)
                    onClose()
                },
                { },
                30.dp
            )
        }
    }
}
