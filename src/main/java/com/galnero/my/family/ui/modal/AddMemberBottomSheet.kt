/*
 * Shows a bottom sheet for adding a family member by wrapping a shared base sheet and filling its
 * content slot with a phone-number field. The caller owns the phone number as a MutableState. The
 * field writes edits into it, the button's enabled state is derived from it, and its value at
 * click time is paired with the given country in the callback.
 */
package com.galnero.my.family.ui.modal

import android.text.TextUtils

import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.galnero.my.family.R
import com.galnero.my.family.data.local.country.Country
import com.galnero.my.family.data.local.entity.AvatarIcon
import com.galnero.my.family.domain.model.PhoneNumberInfo
import com.galnero.my.family.domain.model.SimpleUser
import com.galnero.my.family.ui.components.EnterPhoneNumber
import com.galnero.my.family.ui.components.appTextFieldColors
import com.galnero.my.family.util.AppLogger
import com.galnero.my.family.util.PreviewData

private val log = AppLogger("AddMemberBottomSheet")

/**
 * A null avatarIcon falls back to the default icon and a null initialName to an empty string, so
 * the base sheet never receives null.
 */
@Composable
fun AddMemberBottomSheet(
    avatarIcon: AvatarIcon? = AvatarIcon.defaultIcon,
    initialName: String? = "",
    country: Country,
    phoneNumber: MutableState<String>,
    onAdd: (SimpleUser, PhoneNumberInfo) -> Unit,
    onCountryCodeClick: () -> Unit,
    onContactsClick: () -> Unit,
    titleResId: Int = R.string.add_family_member_title,
    buttonTextId: Int = R.string.add_member_btn,
    namePlaceholderResId: Int = R.string.enter_member_name,
    isDirectAdd: Boolean = true,
    bottomPadding: Dp
) {
    // Saving is allowed only for a non-blank, digits-only phone number
    val phoneNumberIsEntered = remember {
        // For example, "0501234567" enables the button, while "+44 20", "050-123" or "" disable
        // it, because '+', '-' and spaces are not digits.
        derivedStateOf {
            phoneNumber.value.isNotBlank() && TextUtils.isDigitsOnly(phoneNumber.value)
        }
    }
    // Remembering the requester keeps one instance across recompositions, so the base sheet and
    // the phone field share it for scrolling the field into view.
    val bringIntoViewRequester = remember { mutableStateOf(BringIntoViewRequester()) }

    // When isDirectAdd is false, the passed buttonTextId is ignored and send_code_btn is shown.
    // onAddMember reads phoneNumber.value only when pressed, so it always sends the latest text.
    BaseAddMemberBottomSheetStandard(
        selectedAvatar = avatarIcon ?: AvatarIcon.defaultIcon,
        initialName = initialName.orEmpty(),
        titleResId = titleResId,
        buttonTextId = if (isDirectAdd) buttonTextId else R.string.send_code_btn,
        namePlaceholderResId = namePlaceholderResId,
        capitalization = KeyboardCapitalization.Words,
        onAddMember = { user ->
            onAdd(user, PhoneNumberInfo(phoneNumber.value, country))
        },
        bottomPadding = bottomPadding,
        bringIntoViewRequester = bringIntoViewRequester,
        btnEnabled = phoneNumberIsEntered.value,
    ) {
        // Typed text is stored unfiltered, so invalid characters only disable the button.
        EnterPhoneNumber(
            flag = country.flag,
            countryCode = country.phoneCode,
            phoneNumber = phoneNumber.value,
            onNumberChanged = { phoneNumber.value = it },
            onCountryCodeClick = onCountryCodeClick,
            onContactsClick = onContactsClick,
            colors = appTextFieldColors(
                containerColor = MaterialTheme.colorScheme.tertiary
            ),
            phonePlaceholderResId = R.string.phone_placeholder,
            bringIntoViewRequester = bringIntoViewRequester
        )
    }
}

@Composable
@Preview(showSystemUi = true, showBackground = true)
fun AddMemberBottomSheetPreview() {
    // Starting from an empty number shows the sheet with its button disabled.
    AddMemberBottomSheet(
        initialName = "",
        country = PreviewData.country,
        phoneNumber = remember { mutableStateOf("") },
        onAdd = { _, _ -> },
        onCountryCodeClick = {},
        onContactsClick = {},
        bottomPadding = 0.dp
    )
}
