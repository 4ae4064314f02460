/*
 * Shows a paging error as one list row whose retry button asks the paged notifications to retry
 * the failed load.
 */
package com.galnero.my.family.ui.modal

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.paging.compose.LazyPagingItems

import com.galnero.my.family.data.remote.retrofit.data.FmlyNotification

/**
 * Full-page error item: fills the parent so it replaces the whole list area.
 */
internal class NotificationsFillErrorContent(
    private val items: LazyPagingItems<FmlyNotification>
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        // fillParentMaxSize exists only on LazyItemScope, hence with(itemScope); it sizes the row
        // to the list's viewport.
        ErrorMessage(
            modifier = with(itemScope) { Modifier.Companion.fillParentMaxSize() },
            onClickRetry = { items.retry() }
        )
    }
}
