/*
 * Shows the result sheet after an invite code is sent or a join code is accepted. Two thin
 * wrappers choose string resources and callbacks, then pass them by position to one shared layout.
 * That layout stacks a header, a firework image with the avatar on top of it, a title, a subtitle
 * that includes the member name, a main button and a "maybe later" text. All resource ids are
 * plain Ints, so a swapped argument in the wrappers still compiles but shows the wrong text.
 */
package com.galnero.my.family.ui.modal

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.galnero.my.family.R
import com.galnero.my.family.data.local.entity.AvatarIcon
import com.galnero.my.family.ui.components.AppBlueButton
import com.galnero.my.family.ui.components.AvatarImage

@Composable
fun SendInviteCodeResultBottomSheet(
    avatarIcon: AvatarIcon,
    memberName: String,
    bottomPadding: Dp,
    onInviteClick: () -> Unit,
    onClose: () -> Unit,
) {
    // Invite flow: the arguments must follow the base function's parameter order, with
    // onInviteClick driving the button and onClose the skip text.
    BaseInviteCodeResultBottomSheet(
        R.string.invite_by_code,
        avatarIcon,
        R.string.invatation_sent,
        R.string.invatation_sent_text,
        memberName,
        R.string.add_another_child, bottomPadding, onInviteClick, onClose
    )
}

@Composable
fun JoinWithCodeResultBottomSheet(
    avatarIcon: AvatarIcon,
    memberName: String,
    bottomPadding: Dp,
    onJoinClick: () -> Unit,
    onClose: () -> Unit,
) {
    // Join flow: same layout with join strings, where onJoinClick drives the button and onClose
    // the skip text.
    BaseInviteCodeResultBottomSheet(
        R.string.join_with_code,
        avatarIcon,
        R.string.congrats,
        R.string.congrats_text,
        memberName,
        R.string.join_with_another_code, bottomPadding, onJoinClick, onClose
    )
}

/**
 * headerId, titleId, subtitleId and btnTextId are string resource ids, and subtitleId must be a
 * format string that accepts one argument, because memberName is passed into it.
 */
@Composable
fun BaseInviteCodeResultBottomSheet(
    headerId: Int,
    avatarIcon: AvatarIcon,
    titleId: Int,
    subtitleId: Int,
    memberName: String,
    btnTextId: Int,
    bottomPadding: Dp,
    onNext: () -> Unit,
    onSkip: () -> Unit,
) {
    // The bottom padding is 60dp plus the caller's bottomPadding, so the 20dp used in the preview
    // gives 80dp.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(20.dp, 0.dp, 20.dp, 60.dp + bottomPadding)
        , verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally)
    {
        Text(
            text = stringResource(headerId),
            modifier = Modifier.align(Alignment.CenterHorizontally),
            color = MaterialTheme.colorScheme.onPrimaryContainer,
            style = MaterialTheme.typography.titleLarge,
        )
        Box (modifier = Modifier
            .fillMaxWidth()
            .padding(0.dp, 30.dp, 0.dp, 24.dp), contentAlignment = Alignment.Center
        )
        {
            // Box draws its children in order, so the avatar is drawn over the firework image and
            // both are centred.
            Image(
                painter = painterResource(id = R.drawable.firework),
                modifier = Modifier
                    .width(229.dp)
                    .height(123.dp),
                contentDescription = null,
            )
            AvatarImage(avatarIcon)
        }
        Text(
            text = stringResource(titleId),
            color = MaterialTheme.colorScheme.onPrimaryContainer,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.titleLarge,
        )
        // stringResource substitutes memberName into the subtitle's format string.
        Text(
            text = stringResource(subtitleId, memberName),
            modifier = Modifier
                .padding(0.dp, 8.dp, 0.dp, 56.dp),
            color = MaterialTheme.colorScheme.onPrimaryContainer,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.labelLarge,
        )
        AppBlueButton(onNext, btnTextId)
        // Padding comes before clickable, so only the text itself responds to taps, not the 24dp
        // gap above it.
        Text(
            text = stringResource(R.string.maybe_later),
            modifier = Modifier
                .padding(0.dp, 24.dp, 0.dp, 0.dp)
                .clickable(onClick = onSkip     ),
            color = MaterialTheme.colorScheme.onTertiaryContainer,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.labelLarge,
        )
    }
}

@Preview("BaseInviteCodeResultBottomSheet", group = "Components")
@Composable
fun InviteCodeResultBottomSheetPreview() {
        // Preview of the join variant with sample data and no-op callbacks.
        JoinWithCodeResultBottomSheet(
            AvatarIcon.GHOST2,
            "Sara",
            20.dp,
            onJoinClick = {},
            onClose = {}
        )



}
