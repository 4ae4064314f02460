/*
 * Pages notifications from LocationsRestApi for the Paging library, keyed by page number. load
 * requests one page of loadSize items and unwraps it with getOrThrowFailure. The response supplies
 * the neighbouring page numbers, and any exception becomes LoadResult.Error. getRefreshKey
 * restarts from the page nearest the scroll anchor.
 */
package com.galnero.my.family.data.paging

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.galnero.my.family.data.remote.retrofit.api.LocationsRestApi
import com.galnero.my.family.data.remote.retrofit.data.FmlyNotification
import com.galnero.my.family.data.remote.retrofit.util.getOrThrowFailure

class NotificationsPagingSource(
    private val locationsRestApi: LocationsRestApi,
) : PagingSource<Int, FmlyNotification>() {

    override suspend fun load(
        params: LoadParams<Int>,
    ): LoadResult<Int, FmlyNotification> {
        return try {
            // The first load has no key, so it asks for page 1.
            val current = params.key ?: 1

            val response = locationsRestApi.getNotifications(
                limit = params.loadSize,
                page = current
            ).getOrThrowFailure()

            LoadResult.Page(
                data = response.data,
                prevKey = response.getPreviousPage(),
                nextKey = response.getNextPage()
            )
        } catch (ex: Exception ) {
            LoadResult.Error(ex)
        }
    }

    override fun getRefreshKey(state: PagingState<Int, FmlyNotification>): Int? {
        return state.anchorPosition?.let { anchorPosition ->
            val anchorPage = state.closestPageToPosition(anchorPosition)
            // Recovers the anchor page's own number from a neighbour: prevKey 2 gives 3, or with
            // no prevKey, nextKey 4 gives 3. It is null when neither key exists.
            anchorPage?.prevKey?.plus(1) ?: anchorPage?.nextKey?.minus(1)
        }
    }

}

private const val TAG = "NotificationsPagingSource"
