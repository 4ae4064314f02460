/*
 * Adds one list item whose ErrorMessage fills the list's viewport through fillParentMaxSize,
 * unlike the default-sized error item; its retry calls retry on the paging items.
 */
package com.galnero.my.family.ui.modal

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.Modifier
import androidx.paging.compose.LazyPagingItems
import com.galnero.my.family.domain.model.TimeLinePagingItem

internal class TimeLineFillErrorContent(
    private val pagingItems: LazyPagingItems<TimeLinePagingItem>
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        scope.item {
            ErrorMessage(
                modifier = Modifier.fillParentMaxSize(),
                onClickRetry = { pagingItems.retry() }
            )
        }
    }
}
