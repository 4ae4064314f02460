/*
 * Shows a modal bottom sheet for editing a member's display name and avatar icon, returning the
 * result through a callback. EditMemberBottomSheet owns the sheet state and decides whether the
 * sheet is shown, then composes EditMemberBottomSheetContent. It seeds the content with the
 * member's current icon and name, and hands it a save handler built from onSave, memberOrRequest
 * and onClose. The content keeps the edited name and icon in local Compose state and passes both
 * to onSave only when the button is pressed. Callers can swap the title and button texts through
 * resource IDs.
 */
package com.galnero.my.family.ui.modal

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.galnero.my.family.R
import com.galnero.my.family.data.local.entity.AvatarIcon
import com.galnero.my.family.data.remote.retrofit.data.MemberOrRequest
import com.galnero.my.family.data.remote.retrofit.data.name
import com.galnero.my.family.domain.model.avatarIcon
import com.galnero.my.family.ui.components.AppBlueButton
import com.galnero.my.family.ui.components.ImageAvatarSlider
import com.galnero.my.family.ui.components.appTextFieldColors

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun EditMemberBottomSheet(
    openBottomSheet: Boolean,
    memberOrRequest: MemberOrRequest,
    onClose: () -> Unit,
    onSave: (MemberOrRequest) -> Unit
) {
    // The sheet state is remembered outside the if below, so it survives the sheet being hidden
    // and shown again. With skipPartiallyExpanded set, the sheet opens straight to its full
    // height.
    val bottomSheetState = rememberModalBottomSheetState(
        skipPartiallyExpanded = true,
        confirmValueChange = EditMemberRejectPartiallyExpanded
    )

    // When openBottomSheet is false, nothing is composed. Everything remembered inside the content
    // is then dropped, so reopening starts again from the member's current name and icon.
    if (openBottomSheet) {
        ModalBottomSheet(
            onDismissRequest = onClose,
            sheetState = bottomSheetState,
            shape = RoundedCornerShape(10.dp),
            containerColor = MaterialTheme.colorScheme.primaryContainer,
        ) {
            // A null name becomes an empty field, which leaves the save button disabled until the
            // user types something.
            EditMemberBottomSheetContent(
                icon = memberOrRequest.avatarIcon,
                initialName = memberOrRequest.name.orEmpty(),
                bottomPadding = 30.dp,
                onSave = EditMemberSaveAndClose(onSave, memberOrRequest, onClose)
            )
        }
    }
}

/**
 * The same content can be reused with other title and button strings. Only onSave receives the
 * result, as the typed name plus the chosen icon.
 */
@Composable
fun EditMemberBottomSheetContent(
    icon: AvatarIcon,
    initialName: String,
    bottomPadding: Dp,
    titleResId: Int = R.string.change,
    buttonTextId: Int = R.string.save_changes,
    onSave: (String, AvatarIcon) -> Unit
) {
    // initialName and icon are read only on the first composition. If they change while the
    // content stays composed, the fields are not reset.
    var name by remember { mutableStateOf(initialName) }
    // This recomputes only when name changes. For example, "" or "   " gives true and disables the
    // button, while " Ann " gives false.
    val disabledSaveButton by remember { derivedStateOf { name.isBlank() } }
    var selectedIcon by remember { mutableStateOf(icon) }

    // The bottom padding adds the caller's value to 36.dp, so the 30.dp passed by the sheet gives
    // 66.dp in total.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 36.dp + bottomPadding)
            .verticalScroll(rememberScrollState()),
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.Top
    ) {
        Text(
            modifier = Modifier.align(Alignment.CenterHorizontally),
            text = stringResource(titleResId),
            style = MaterialTheme.typography.titleLarge,
            color = MaterialTheme.colorScheme.onPrimaryContainer
        )

        Column(
            modifier = Modifier.padding(
                start = 20.dp,
                end = 20.dp,
                top = 30.dp,
                bottom = 0.dp
            ),
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.Top
        ) {
            // The slider marks whichever icon is in selectedIcon. Picking an item writes that icon
            // back to the state, which recomposes the slider with the new selection.
            ImageAvatarSlider(
                items = AvatarIcon.immutableList,
                selectedItem = selectedIcon,
                parentHorizontalPadding = 20.dp,
                getSelectedColor = EditMemberIconColor,
                getItemResId = EditMemberIconResId,
                onItemSelect = {
                    fun selectIcon(icon: AvatarIcon) {
                        selectedIcon = icon
                    }
                    selectIcon(it)
                }
            )

            val border = MaterialTheme.colorScheme.tertiary
            val fieldColors = appTextFieldColors()

            // Padding comes before height here, so the 52.dp applies to the bordered field area
            // only. The Box takes 106.dp overall once the 24.dp top and 30.dp bottom padding are
            // added.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 24.dp, bottom = 30.dp)
                    .height(52.dp)
                    .clip(RoundedCornerShape(10.dp))
                    .border(1.dp, border, RoundedCornerShape(10.dp)),
                contentAlignment = Alignment.TopStart
            ) {
                val focusRequester = FocusRequester()

                // Keyed on Unit, this runs once when the Box enters composition. It moves focus to
                // the name field as the sheet opens.
                LaunchedEffect(Unit) {
                    focusRequester.requestFocus()
                }

                TextField(
                    modifier = Modifier
                        .fillMaxWidth()
                        .focusRequester(focusRequester),
                    value = name,
                    onValueChange = { name = it },
                    textStyle = MaterialTheme.typography.labelLarge,
                    keyboardOptions = KeyboardOptions(
                        capitalization = KeyboardCapitalization.Words,
                        imeAction = ImeAction.Done
                    ),
                    singleLine = true,
                    colors = fieldColors
                )
            }

            // The name is passed exactly as typed, with no trimming in this code. A name with
            // surrounding spaces reaches onSave unchanged.
            AppBlueButton(
                onClick = { onSave(name, selectedIcon) },
                textResId = buttonTextId,
                enabled = !disabledSaveButton,
            )

            // This weighted Box sits after the button and takes up any leftover height in the
            // inner column.
            Box(modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
            )
        }
    }
}
