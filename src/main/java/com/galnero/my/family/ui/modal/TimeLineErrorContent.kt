/*
 * Adds one list item that shows ErrorMessage at its default size; tapping retry calls retry on the
 * paging items so that failed loads run again.
 */
package com.galnero.my.family.ui.modal

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.Modifier
import androidx.paging.compose.LazyPagingItems
import com.galnero.my.family.domain.model.TimeLinePagingItem

internal class TimeLineErrorContent(
    private val pagingItems: LazyPagingItems<TimeLinePagingItem>,
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        scope.item {
            ErrorMessage(
                modifier = Modifier,
                onClickRetry = {
                    pagingItems.retry()
                },
            )
        }
    }
}
