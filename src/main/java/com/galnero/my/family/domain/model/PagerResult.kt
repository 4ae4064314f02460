/*
 * Bundles a Pager with the factory that feeds it, so callers collect pagerFlow and call refresh to
 * invalidate the current paging source and reload.
 */
package com.galnero.my.family.domain.model

import androidx.paging.InvalidatingPagingSourceFactory
import androidx.paging.Pager
import androidx.paging.PagingData
import kotlinx.coroutines.flow.Flow

data class PagerResult<K: Any, V : Any>(
    private val pager: Pager<K, V>,
    private val sourceFactory: InvalidatingPagingSourceFactory<K, V>
) {
    val pagerFlow: Flow<PagingData<V>>
        get() = pager.flow

    fun refresh() {
        sourceFactory.invalidate()
    }
}
