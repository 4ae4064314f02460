/*
 * Draws the error row of a paged notifications list, whose retry action reloads through the shared
 * paging items.
 */
package com.galnero.my.family.ui.modal

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.paging.compose.LazyPagingItems

import com.galnero.my.family.data.remote.retrofit.data.FmlyNotification

internal class NotificationsErrorContent(
    private val items: LazyPagingItems<FmlyNotification>
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        ErrorMessage(
            modifier = Modifier.Companion,
            onClickRetry = { items.retry() }
        )
    }
}
