/*
 * Wraps the icon-aware base add sheet for adding a family member, supplying an avatar slider and
 * turning the entered name and chosen icon into a SimpleUser. Submissions pass through a
 * validation gate. When validation is on and the name is blank or the other fields are invalid, it
 * raises an alert flag instead of calling onAddMember. Cancelling the alert clears the flag again.
 */
package com.galnero.my.family.ui.modal

import androidx.annotation.StringRes
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.unit.Dp

import com.galnero.my.family.R
import com.galnero.my.family.data.local.entity.AvatarIcon
import com.galnero.my.family.domain.model.SimpleUser
import com.galnero.my.family.ui.components.BasicAlertDialogCustom
import com.galnero.my.family.ui.components.ImageAvatarSlider
import com.galnero.my.family.util.AppLogger

private val log = AppLogger("BaseAddMemberBottomSheet")


@Composable
fun BaseAddMemberBottomSheetStandard(
    selectedAvatar: AvatarIcon,
    initialName: String,
    @StringRes titleResId: Int = R.string.add_family_member_title,
    @StringRes buttonTextId: Int = R.string.add_member_btn,
    @StringRes namePlaceholderResId: Int = R.string.enter_member_name,
    nameImeAction: ImeAction = ImeAction.Next,
    capitalization: KeyboardCapitalization? = null,
    onAddMember: (SimpleUser) -> Unit,
    bottomPadding: Dp,
    bringIntoViewRequester: MutableState<BringIntoViewRequester>,
    btnEnabled: Boolean = true,
    otherFieldsValid: Boolean = true, // Valid state of fields in bottomContent
    validationEnabled: Boolean = false, // Whether validation is active
    bottomContent: @Composable (() -> Unit) -> Unit
) {
    // The flag is kept across recompositions and is the only thing that decides whether the alert
    // dialog is shown.
    val showAlertDialog = remember { mutableStateOf(false) }

    // The lambda is rebuilt whenever validationEnabled, otherFieldsValid or onAddMember changes,
    // so it never checks stale validity. For example, with validation on, valid fields and the
    // name "  ", isBlank is true and the alert opens. With validation off, the same blank name is
    // passed straight through.
    val internalOnAddMember = remember(validationEnabled, otherFieldsValid, onAddMember, showAlertDialog) {
        { name: String, icon: AvatarIcon ->
            if (validationEnabled && (!otherFieldsValid || name.isBlank())) {
                showAlertDialog.value = true
            } else {
                // Only this branch reaches the caller, wrapping the name and icon in a SimpleUser.
                onAddMember(SimpleUser(name, icon))
            }
        }
    }
    // The avatar slider writes the chosen icon into the base sheet's selected-icon state.
    BaseAddWithIconBottomSheetStandard(
        initialIcon = selectedAvatar,
        initialName = initialName,
        titleResId = titleResId,
        buttonTextId = buttonTextId,
        namePlaceholderResId = namePlaceholderResId,
        nameImeAction = nameImeAction,
        capitalization = capitalization,
        onAdd = internalOnAddMember,
        imageSlider = { padding, selectedIcon, _ ->
            ImageAvatarSlider(
                items = AvatarIcon.immutableList,
                selectedItem = selectedIcon.value,
                parentHorizontalPadding = padding,
                getSelectedColor = EditMemberIconColor,
                getItemResId = EditMemberIconResId,
                onItemSelect = { selectedIcon.value = it }
            )
        },
        bottomPadding = bottomPadding,
        bringIntoViewRequester = bringIntoViewRequester,
        btnEnabled = btnEnabled,
        skipNameValidation = !validationEnabled,
        bottomContent = bottomContent
    )

    // The dialog is composed only while the flag is true, so cancelling it removes the dialog on
    // the next recomposition.
    if (showAlertDialog.value) {
        val onDismissAlert = remember(showAlertDialog) {
            { showAlertDialog.value = false }
        }
        BasicAlertDialogCustom(
            null,
            textResId = R.string.enter_name_phone,
            onCancel = onDismissAlert,
        )
    }
}
