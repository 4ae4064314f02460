/*
 * Draws one paged notification row followed by a 12 dp gap, flagging a date header whenever that
 * row starts a new calendar day.
 */
package com.galnero.my.family.ui.modal

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.paging.compose.LazyPagingItems

import com.galnero.my.family.data.remote.retrofit.data.FmlyNotification

internal class NotificationsListItem(
    private val items: LazyPagingItems<FmlyNotification>,
    private val onDelete: (FmlyNotification) -> Unit
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope, index: Int) {
        // Reading by index also prompts paging to load nearby pages; this throws if the slot is
        // still an unloaded placeholder.
        val notification = checkNotNull(items[index])
        // The header is decided by comparing the calendar day with the previous notification
        val isNeedHeader = index == 0 || items[index - 1]?.createdAt?.toLocalDate() != notification.createdAt?.toLocalDate()
        NotificationGroupItem(
            item = notification,
            showHeader = isNeedHeader,
            onDelete = onDelete
        )
        Spacer(modifier = Modifier
            .fillMaxWidth()
            .height(12.dp))
    }
}
