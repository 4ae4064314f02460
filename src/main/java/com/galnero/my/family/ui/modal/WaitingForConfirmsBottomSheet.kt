/*
 * Draws a bottom sheet of pending member requests and a button to invite more members. The state
 * depends on the list. A null list shows only the title and a centered spinner. A non-null list
 * shows an info card, a scrolling list and the invite button. Whether the list is empty picks the
 * card colors, the card text and the button label. WaitingConfirmItem draws one request as an
 * avatar, name, dot and phone, and passes that request to its callback when tapped.
 */
package com.galnero.my.family.ui.modal

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.galnero.my.family.R
import com.galnero.my.family.data.remote.retrofit.data.MemberRequest
import com.galnero.my.family.domain.model.avatarIcon
import com.galnero.my.family.ui.components.AppBlueButton
import com.galnero.my.family.ui.components.AvatarImage
import com.galnero.my.family.ui.theme.MaterialThemeExt
import com.galnero.my.family.util.AppLogger
import com.galnero.my.family.util.color
import com.galnero.my.family.util.resId

import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf

private val log = AppLogger("WaitingForConfirmsBottomSheet")

/**
 * The sheet is capped at 80% of the available height. The caller's bottomPadding is added to a
 * fixed 36dp, so the preview's 20dp gives 56dp. onRepeatSendCode is not used by the sheet itself;
 * it is handed to each list row.
 */
@Composable
fun WaitingForConfirmsBottomSheet(
    waitingForConfirms: ImmutableList<MemberRequest>?,
    titleResId: Int = R.string.waiting_for_confirms_title,
    bottomPadding: Dp,
    onInviteClick: () -> Unit,
    onRepeatSendCode: (MemberRequest) -> Unit
) {
    val list = waitingForConfirms

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight(0.8f)
            .padding(start = 20.dp, top = 0.dp, end = 20.dp, bottom = 36.dp + bottomPadding),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            modifier = Modifier.align(Alignment.CenterHorizontally),
            text = stringResource(titleResId),
            style = MaterialTheme.typography.titleLarge,
            color = MaterialTheme.colorScheme.onPrimaryContainer
        )

        // Null and empty are different states here. Null shows the loading branch. An empty list
        // still gets the card, the list area and the button, with the empty-state text and colors.
        if (list != null) {

            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(30.dp),
            )

            // Computed once so the button label, border, background and both card texts switch
            // together. With an empty list, for example, the button uses invite_members_btn1, the
            // border uses onError and the card background uses surfaceContainerLowest.
            val isEmpty = list.isEmpty()

            val btnTextResId = if (isEmpty)
                R.string.invite_members_btn1
            else
                R.string.invite_more_members_btn1

            val borderColor = if (isEmpty)
                MaterialTheme.colorScheme.onError
            else
                MaterialTheme.colorScheme.onErrorContainer

            val backgroundColor = if (isEmpty)
                MaterialTheme.colorScheme.surfaceContainerLowest
            else
                MaterialTheme.colorScheme.errorContainer

            // The border width is 1.dp * 0.5f, which is 0.5dp. The border and background share the
            // same 10dp rounded shape so their edges line up. The padding comes after both, which
            // keeps the two texts inside the shape.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .border(
                        1.dp * 0.5f,
                        borderColor,
                        RoundedCornerShape(
                            10.dp
                        )
                    )
                    .background(
                        backgroundColor,
                        RoundedCornerShape(
                            10.dp
                        )
                    )
                    .padding(horizontal = 16.dp, vertical = 20.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = stringResource(
                        if (isEmpty) R.string.confirm_info_title_empty else R.string.confirm_info_title
                    ),
                    style = MaterialTheme.typography.labelMedium,
                    color = MaterialTheme.colorScheme.inversePrimary
                )
                Text(
                    text = stringResource(
                        if (isEmpty) R.string.confirm_info_subtitle_empty2 else R.string.confirm_info_subtitle2
                    ),
                    style = MaterialThemeExt.Typography.labelMediumGreyLight,
                    color = MaterialTheme.colorScheme.onPrimaryContainer
                )
            }

            // weight(1f, true) gives the list all the height left between the card and the button.
            // The button therefore stays at the bottom, and long lists scroll inside this box
            // instead of pushing it off screen.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f, true)
                    .padding(top = 20.dp),
                contentAlignment = Alignment.TopStart
            ) {

                LazyColumn {
                    if (list.isNotEmpty()) {
                        // Items are created by count. Each one is drawn by calling
                        // WaitingForConfirmsListItem, built from the whole list and the resend
                        // callback, with the lazy item scope and the item's index. The same
                        // contentType value, built from the list, is given for every index.
                        items(list.size, contentType = WaitingForConfirmsIndexContentType(WaitingForConfirmsNullContentType, list)) { index ->
                            WaitingForConfirmsListItem(list, onRepeatSendCode)(this, index)
                        }
                    } else {
                        // An empty list still adds exactly one item, so the list area keeps its
                        // spacing while the card above carries the empty-state message.
                        item {
                            WaitingForConfirmsEmptyContent()
                        }
                    }
                }
            }

            AppBlueButton(
                { onInviteClick() },
                btnTextResId
            )
        } else {
            // The spinner box takes the same weighted space as the list would, so it sits centered
            // below the title while the requests load.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f, true),
                contentAlignment = Alignment.Center
            ) {
                CircularProgressIndicator(
                    color = MaterialTheme.colorScheme.primary,
                )
            }
        }

    }
}

/**
 * Clicking anywhere on the row's content passes this same request to onShareCode. The clickable
 * modifier comes after padding, so the tappable area is the region inside the 16dp and 20dp
 * insets, not the bordered edge.
 */
@Composable
internal fun WaitingConfirmItem(
    request: MemberRequest,
    onShareCode: (MemberRequest) -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .border(
                1.dp,
                MaterialTheme.colorScheme.scrim,
                RoundedCornerShape(10.dp)
            )
            .background(
                MaterialTheme.colorScheme.surfaceContainerLowest,
                RoundedCornerShape(10.dp)
            )
            .padding(horizontal = 16.dp, vertical = 20.dp)
            .clickable {
                onShareCode(request)
            },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {

        // The avatar's icon resource and background color both come from this one value, which is
        // derived from the request.
        val avatarIcon = request.avatarIcon

        AvatarImage(
            resId = avatarIcon.resId,
            size = 24.dp,
            iconSize = 14.dp,
            bgColor = avatarIcon.color
        )

        Text(
            modifier = Modifier.padding(start = 8.dp),
            text = request.name ?: "",
            style = MaterialTheme.typography.labelMedium,
            color = MaterialTheme.colorScheme.onPrimaryContainer
        )

        // A separator dot between the name and the phone; a null phone also falls back to an empty
        // string.
        Text(
            modifier = Modifier.padding(horizontal = 4.dp),
            text = stringResource(R.string.delimiter_dot),
            style = MaterialTheme.typography.bodySmall,
            color = MaterialTheme.colorScheme.onSurface
        )

        Text(
            text = request.phone ?: "",
            style = MaterialTheme.typography.bodySmall,
            color = MaterialTheme.colorScheme.onSurface
        )
    }
}

/**
 * Passing an empty list shows the empty-state branch: the empty card texts, the spacer row and the
 * invite_members_btn1 label, with a total bottom padding of 56dp.
 */
@Preview(showBackground = false)
@Composable
fun WaitingForConfirmsBottomSheetPreview() {

    WaitingForConfirmsBottomSheet(persistentListOf(), bottomPadding = 20.dp, onInviteClick = WaitingForConfirmsPreviewInviteClick,
        onRepeatSendCode = WaitingForConfirmsPreviewRepeatSendCode)
}

/**
 * The single list row shown when there are no pending requests. The info card above already
 * carries the empty-state title and text, so the row only keeps the list area's spacing.
 */
@Composable
private fun WaitingForConfirmsEmptyContent() {
    Spacer(modifier = Modifier.fillMaxWidth().height(20.dp))
}
