/*
 * Renders the bottom-sheet body that offers three ways to add a family member: invite by phone
 * number, invite by code, and join with a code. Each button only forwards its tap to the matching
 * lambda from the caller, so navigation and state stay with the caller. The caller's bottomPadding
 * is added to a fixed bottom margin so the content clears whatever inset the caller supplies.
 */
package com.galnero.my.family.ui.modal

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.galnero.my.family.R
import com.galnero.my.family.ui.components.InviteButton
import com.galnero.my.family.util.AppLogger

private val log = AppLogger("InviteMemberBottomSheet")

@Composable
fun InviteMemberBottomSheet(
    openInviteByPhoneNumber: () -> Unit,
    openInviteMembers: () -> Unit,
    openJoinWithCode: () -> Unit,
    bottomPadding: Dp
) {
    // The bottom padding adds a fixed 36dp to the caller's bottomPadding, so 24dp of inset gives
    // 60dp in total.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = 20.dp,
                top = 0.dp,
                end = 20.dp,
                bottom = 36.dp + bottomPadding,
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The title centres itself even though the column aligns to the start, and its 30dp bottom
        // padding separates it from the first button.
        Text(
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .padding(bottom = 30.dp),
            text = stringResource(R.string.add_family_member_title),
            color = MaterialTheme.colorScheme.onPrimaryContainer,
            style = MaterialTheme.typography.titleLarge
        )

        InviteButton(
            titleId = R.string.invite_by_phone_number,
            subTitleId = R.string.send_code_by_phone_number,
            leftIconId = R.drawable.ic_vector,
            titleColor = MaterialTheme.colorScheme.inverseOnSurface,
            onClick = { openInviteByPhoneNumber() }
        )

        // Each Spacer puts a 12dp gap between consecutive buttons.
        Spacer(Modifier.height(12.dp).fillMaxWidth())

        InviteButton(
            titleId = R.string.invite_by_code,
            subTitleId = R.string.send_code,
            leftIconId = R.drawable.ic_vector,
            titleColor = MaterialTheme.colorScheme.inverseOnSurface,
            onClick = { openInviteMembers() }
        )

        Spacer(Modifier.height(12.dp).fillMaxWidth())

        // Join with code uses the edit icon instead of the vector icon that the two invite options
        // share.
        InviteButton(
            titleId = R.string.join_with_code,
            subTitleId = R.string.enter_code,
            leftIconId = R.drawable.ic_edit,
            titleColor = MaterialTheme.colorScheme.inverseOnSurface,
            onClick = { openJoinWithCode() }

        )

    }

}
