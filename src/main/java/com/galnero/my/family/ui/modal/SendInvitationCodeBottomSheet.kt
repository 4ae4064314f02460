/*
 * Shows the invite-by-code bottom sheet by passing the invite title and placeholder strings, word
 * capitalization and empty bottom content to BaseAddMemberBottomSheetStandard; the entered user is
 * handed to onSend.
 */
package com.galnero.my.family.ui.modal

import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.unit.Dp
import com.galnero.my.family.R
import com.galnero.my.family.data.local.entity.AvatarIcon
import com.galnero.my.family.domain.model.SimpleUser

@Composable
fun SendInvitationCodeBottomSheet(
    selectedAvatar: AvatarIcon = AvatarIcon.defaultIcon,
    initialName: String = "",
    onSend: (SimpleUser) -> Unit,
    bottomPadding: Dp
) {
    // The requester lives in remembered state, so the base sheet receives the same instance across
    // recompositions.
    val bringIntoViewRequester = remember { mutableStateOf(BringIntoViewRequester()) }
    BaseAddMemberBottomSheetStandard(
        selectedAvatar = selectedAvatar,
        initialName = initialName,
        titleResId = R.string.invite_by_code,
        namePlaceholderResId = R.string.username_to_send_code,
        onAddMember = { user -> onSend(user) },
        bottomPadding = bottomPadding,
        capitalization = KeyboardCapitalization.Words,
        bottomContent = {
        },
        bringIntoViewRequester = bringIntoViewRequester
    )
}
