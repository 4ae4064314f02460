/*
 * Shows family notifications from a paging source inside a bottom sheet, with swipe-to-delete
 * behind a confirmation dialog. When nothing has loaded, it shows a welcome card, faded sample
 * rows and an invite button instead. NotificationsBottomSheet reads the item count and the Paging
 * refresh and append states to choose between list rows, a spinner and error content. The same
 * empty check drives both the welcome card and the sample block. NotificationGroupItem adds an
 * optional date header and wraps a row in a SwipeToDismissBox whose settled end-to-start value
 * opens the dialog. Both paths draw through NotificationItemContent, whose two overloads differ
 * only in who resolves the date label.
 */
package com.galnero.my.family.ui.modal

import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.border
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
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SwipeToDismissBox
import androidx.compose.material3.SwipeToDismissBoxValue
import androidx.compose.material3.Text
import androidx.compose.material3.rememberSwipeToDismissBoxState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.itemKey

import com.galnero.my.family.R
import com.galnero.my.family.data.local.entity.AvatarIcon
import com.galnero.my.family.data.remote.retrofit.data.FmlyNotification
import com.galnero.my.family.ui.components.AppBlueButton
import com.galnero.my.family.ui.components.AvatarImage
import com.galnero.my.family.ui.components.BasicSimpleAlertDialog
import com.galnero.my.family.ui.theme.MaterialThemeExt
import com.galnero.my.family.util.color
import com.galnero.my.family.util.resId
import com.galnero.my.family.util.titleCaseFirstChar

import java.time.LocalDate

import kotlinx.coroutines.launch

/**
 * The caller owns paging and deletion: this only reads fmlyNotifications and reports delete and
 * invite taps through the callbacks. The caller's bottomPadding is added to a fixed 36dp bottom
 * inset.
 */
@Composable
fun NotificationsBottomSheet(
    fmlyNotifications: LazyPagingItems<FmlyNotification>,
    @StringRes titleResId: Int = R.string.notifications_title,
    @StringRes buttonTextId: Int = R.string.invite_members_btn1,
    bottomPadding: Dp,
    onInviteClick: () -> Unit,
    onDeleteNotification: (FmlyNotification) -> Unit
) {
    val items = fmlyNotifications
    // The sheet takes at most 80% of the available height. Its bottom padding is 36dp plus
    // bottomPadding, so a bottomPadding of 24dp gives 60dp.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight(0.8f)
            .padding(start = 20.dp, end = 20.dp, bottom = 36.dp+bottomPadding),
    ) {
        Text(
            text = stringResource(titleResId),
            modifier = Modifier
                .align(Alignment.CenterHorizontally),
            color = MaterialTheme.colorScheme.onPrimaryContainer,
            style = MaterialTheme.typography.titleLarge
        )

        Spacer(modifier = Modifier
            .fillMaxWidth()
            .height(30.dp)
        )

        // Zero items only counts as empty once the refresh is no longer loading, so the first
        // fetch shows a spinner rather than the placeholder. A refresh that ends in Error with no
        // items also counts as empty, so the placeholder and the error item in the list both show.
        val isEmpty = items.itemCount == 0 && items.loadState.refresh !is LoadState.Loading

        if (isEmpty) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .border(
                        width = 0.5.dp,
                        color = MaterialTheme.colorScheme.onError,
                        shape = MaterialThemeExt.Shapes.roundedCorner10
                    )
                    .background(
                        color = MaterialTheme.colorScheme.surfaceContainerLowest,
                        shape = MaterialThemeExt.Shapes.roundedCorner10
                    )
                    .padding(horizontal = 16.dp, vertical = 20.dp)
            ) {
                // The welcome card appears only in the empty case, above the list area.
                Text(
                    text = stringResource(R.string.notifications_welcome_title),
                    color = MaterialTheme.colorScheme.inversePrimary,
                    style = MaterialTheme.typography.labelMedium
                )

                Text(
                    text = stringResource(R.string.notifications_welcome_subtitle),
                    color = MaterialTheme.colorScheme.onSurface,
                    style = MaterialThemeExt.Typography.labelMediumGreyLight
                )

            }
        }

        // The weight with fill=true gives this box whatever height the Column has left after its
        // unweighted children. That includes the sample block below it in the empty case. The lazy
        // list therefore scrolls inside that space instead of pushing the sheet taller. The 20dp
        // top gap only separates the list area from the welcome card.
        Box(modifier = Modifier
            .fillMaxWidth()
            .weight(1f, true)
            .padding(top = if (isEmpty) 20.dp else 0.dp),
            contentAlignment = Alignment.TopStart
        ) {

            // Below the real rows, the if/else chain adds at most one status item. Refresh states
            // win over append states, so a refresh Loading together with an append Loading shows
            // only the 16dp spinner.
            LazyColumn(
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {

                // Real notifications
                items(
                    count = items.itemCount,
                    key = items.itemKey {
                        // Keys must be unique across all loaded pages; a repeated notification id
                        // value makes LazyColumn throw, and an unstable key would mix up the swipe
                        // state between rows.
                        NotificationsItemKey(it)
                    }
                ) { index ->
                    NotificationsListItem(items, onDeleteNotification)(this, index)
                }

                // Loading state for initial load
                if (items.loadState.refresh is LoadState.Loading) {
                    // Shown during the initial or full refresh. It is padded more than the 12dp
                    // spinner used when the next page is appended.
                    item {
                        CircularProgressIndicator(
                            modifier = Modifier
                                .padding(16.dp),
                            color = MaterialTheme.colorScheme.primary
                        )
                    }
                }

                // Error state for initial load
                else if (items.loadState.refresh is LoadState.Error) {
                    item {
                        // The helper's result is invoked with this LazyItemScope and given the
                        // paging items.
                        NotificationsFillErrorContent(items)(this)
                    }
                }

                // Loading state for pagination
                else if (items.loadState.append is LoadState.Loading) {
                    // Appears only when the refresh is neither Loading nor Error, so it marks
                    // loading of a further page under rows already shown.
                    item {
                        CircularProgressIndicator(
                            modifier = Modifier
                                .padding(12.dp),
                            color = MaterialTheme.colorScheme.primary
                        )
                    }
                }

                // Error state for pagination
                else if (items.loadState.append is LoadState.Error) {
                    item {
                        // Shown only when the refresh succeeded but appending the next page
                        // failed. Any rows already loaded stay above it.
                        NotificationsErrorContent(items)(this)
                    }
                }
            }
        }

        // Fake notifications for empty screen
        if (isEmpty) {
            // The sample block is a sibling after the weighted box, so it is measured first and
            // keeps its natural height. The button is aligned to the bottom of the same Box and
            // sits inside the 72dp bottom padding the sample column leaves free.
            Box(
                modifier = Modifier.fillMaxWidth(),
                contentAlignment = Alignment.BottomCenter
            ) {
                Column(
                    modifier = Modifier
                        .align(alignment = Alignment.TopCenter)
                        .padding(bottom = 72.dp)
                        .verticalScroll(rememberScrollState())
                ) {
                    // Read on each recomposition, so the sample times always fall on the current
                    // day: 12:35, then 8:11, then 7:15, newest first.
                    val now = LocalDate.now()
                    val spacerHeight = 20.dp
                    Spacer(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(spacerHeight)
                    )

                    // Alphas of 1, 0.6 and 0.3 make the three samples fade toward the bottom. They
                    // use the overload that resolves the date label from the notification itself.
                    NotificationItemContent(
                        alpha = 1f,
                        notification = FmlyNotification.createEmptyNotification(
                            id = 0,
                            body = stringResource(id = R.string.nofit_empty_body1),
                            avatarIcon = AvatarIcon.WOMAN1,
                            createdAt = now.atTime(12, 35)
                        )
                    )

                    Spacer(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(spacerHeight)
                    )

                    NotificationItemContent(
                        alpha = .6f,
                        notification = FmlyNotification.createEmptyNotification(
                            id = 1,
                            body = stringResource(id = R.string.notif_empty_body2),
                            avatarIcon = AvatarIcon.BOY2,
                            createdAt = now.atTime(8, 11)
                        )
                    )

                    Spacer(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(spacerHeight)
                    )

                    NotificationItemContent(
                        alpha = .3f,
                        notification = FmlyNotification.createEmptyNotification(
                            id = 2,
                            body = stringResource(id = R.string.notif_empty_body3),
                            avatarIcon = AvatarIcon.WOMAN1,
                            createdAt = now.atTime(7, 15)
                        )
                    )
                }

                // The invite button is only composed in the empty case, so onInviteClick can fire
                // only while the placeholder is shown.
                AppBlueButton(
                    onClick = { onInviteClick.invoke() },
                    textResId = buttonTextId
                )
            }
        }
    }
}

/**
 * Whether to draw the date header is decided by the caller through showHeader. The row itself is
 * always drawn with the given alpha.
 */
@Composable
fun NotificationGroupItem(
    item: FmlyNotification,
    showHeader: Boolean,
    alpha: Float = 1f,
    onDelete: (FmlyNotification) -> Unit
) {
    // A string resource id, when present, wins over the preformatted date text. The result is
    // resolved once here and passed to the row, so the header and the row's time line always show
    // the same label.
    val notifDate: String = item.dateStringResId?.let { stringResource(id = it) } ?:
        item.formattedDate

    if (showHeader) {
        // Date header
        Text(
            text = notifDate.titleCaseFirstChar(),
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 8.dp),
            color = MaterialTheme.colorScheme.onTertiaryContainer,
            textAlign = TextAlign.Left,
            style = MaterialTheme.typography.labelLarge
        )
        // Spacer between date header and notification item
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(8.dp)
        )
    }

    // The swipe state is remembered at this position in composition. In the lazy list it follows
    // the row's key rather than its index.
    val swipeState = rememberSwipeToDismissBoxState()

    // The dialog depends on currentValue, not targetValue, so it appears only after a full
    // end-to-start swipe has settled, not while the finger is still dragging.
    if (swipeState.currentValue == SwipeToDismissBoxValue.EndToStart) {
        // This flag is remembered inside the branch, so it is dropped once the swipe state leaves
        // EndToStart. A later swipe on the same row starts it again as true and shows the dialog
        // again.
        var openDialog by remember { mutableStateOf(true) }
        val coroutineScope = rememberCoroutineScope()
        if (openDialog) {
            // Confirming runs onDelete before closing the dialog and launching the swipe reset.
            // Cancelling leaves openDialog unchanged, so the dialog stays composed until the
            // launched block moves the swipe state out of EndToStart.
            BasicSimpleAlertDialog(
                titleResId = R.string.dialog_delete_notif_title,
                textResId = R.string.dialog_delete_notif_text,
                onAction = {
                    onDelete.invoke(item)
                    openDialog = false
                    coroutineScope.launch(block = NotificationsResetSwipeAfterDelete(swipeState))
                },
                onCancel = {
                    coroutineScope.launch(block = NotificationsResetSwipeOnCancel(swipeState))
                }
            )
        }
    }

    // Swipe to dismiss box
    SwipeToDismissBox(
        state = swipeState,
        backgroundContent = {
        },
        enableDismissFromStartToEnd = false,
        enableDismissFromEndToStart = true
    ) {
        // Only end-to-start dismissal is enabled, and the background slot is empty, so nothing is
        // drawn behind the row while it slides.
        NotificationItemContent(
            alpha = alpha,
            notification = item,
            date = notifDate
        )
    }
}

/**
 * Resolves the date label the same way as NotificationGroupItem, then delegates. Callers without a
 * precomputed label, such as the sample rows, use this overload.
 */
@Composable
private fun NotificationItemContent(
    alpha: Float,
    notification: FmlyNotification,
) {
    val date: String = notification.dateStringResId?.let { stringResource(id = it) } ?:
    notification.formattedDate

    NotificationItemContent(
        alpha = alpha, notification = notification, date = date
    )
}

/**
 * The alpha modifier comes before border and background in the chain, so the outline and fill fade
 * together with the text, not just the content.
 */
@Composable
private fun NotificationItemContent(
    alpha: Float,
    notification: FmlyNotification,
    date: String,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .alpha(alpha)
            .border(
                width = 1.dp,
                color = MaterialTheme.colorScheme.scrim,
                shape = MaterialThemeExt.Shapes.roundedCorner10
            )
            .background(
                color = MaterialTheme.colorScheme.surfaceContainerLowest,
                shape = MaterialThemeExt.Shapes.roundedCorner10
            )
            .padding(horizontal = 16.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {

        // The avatar is optional. When avatarIcon is null, the text column sits at the row's start
        // with only its 12dp leading padding.
        notification.avatarIcon?.let { avatarIcon ->
            AvatarImage(
                resId = avatarIcon.resId,
                size = 56.dp,
                iconSize = 32.dp,
                bgColor = avatarIcon.color
            )
        }

        Column(
            modifier = Modifier
                .align(alignment = Alignment.CenterVertically)
                .padding(start = 12.dp),
        ) {
            // A null body is shown as an empty line, so the date line keeps its place under it.
            Text(
                text = notification.body ?: "",
                color = MaterialTheme.colorScheme.onPrimaryContainer,
                style = MaterialThemeExt.Typography.labelMediumWeightLight
            )

            // The time and date are passed in that order as format arguments to one resource
            // string, which sets how they are joined.
            Text(
                text = stringResource(id = R.string.notifications_date_time,
                    notification.time,
                    date
                ),
                color = MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.bodySmall
            )
        }
    }
}
