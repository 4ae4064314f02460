/*
 * Pages timeline items for one member, or for the current user when memberId is null, moving
 * backward a day at a time from initialDate. Keys are PagingKey values written as
 * "<epochDay>_<page>" strings and parsed back by fromPagingKey. PagingKey chooses between the next
 * page, the previous day and the end of history. Each load fetches one page for one date and wraps
 * its items as Data. The first non-empty page of any day other than initialDate gets a date Header
 * in front. A failure of any kind becomes LoadResult.Error.
 */
package com.galnero.my.family.data.paging

import android.util.Log
import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.galnero.my.family.data.remote.retrofit.api.LocationsRestApi
import com.galnero.my.family.data.remote.retrofit.data.GetTimeLinesResponse
import com.galnero.my.family.domain.model.TimeLinePagingItem
import com.galnero.my.family.util.prepend
import com.galnero.my.family.util.toJSONStr
import com.skydoves.sandwich.getOrThrow
import java.time.LocalDate

class TimeLinesPagingSource(
    private val locationsRestApi: LocationsRestApi,
    private val memberId: Int?,
    private val initialDate: LocalDate,
) : PagingSource<String, TimeLinePagingItem>() {

    override suspend fun load(
        params: LoadParams<String>,
    ): LoadResult<String, TimeLinePagingItem> {
        return try {
            // With no key, loading starts at page 0 of initialDate.
            val key = params.key?.fromPagingKey() ?: PagingKey(initialDate)

            // PagingKey pages count from 0, but the request sends page + 1, so key page 0 asks the
            // API for page 1.
            val response = getTimeLines(
                memberId = memberId,
                date = key.date,
                page = key.page + 1,
                limit = params.loadSize
            )

            val data = response.data.map { TimeLinePagingItem.Data(it) }

            // A non-null next link means this date has more pages. Otherwise nextKey moves to the
            // previous day until the seven-day limit, then returns null.
            val hasMore = response.links?.next != null

            val prevKey = key.prevKey(initialDate)
            val nextKey = key.nextKey(initialDate, hasMore)
            Log.i(TAG, "load: key = $key, prev = $prevKey, next= $nextKey")
            // Empty pages get no Header, so a day with no items shows no date row.
            val pageData = if (key.isFirstPageOtherDay(initialDate) && data.isNotEmpty()) {
                data.prepend(TimeLinePagingItem.Header(key.date))
            } else {
                data
            }
            LoadResult.Page(
                data = pageData,
                prevKey = prevKey?.getKey(),
                nextKey = nextKey?.getKey()
            )
        } catch (ex: Throwable) {
            LoadResult.Error(ex)
        }
    }

    private suspend fun getTimeLines(
        memberId: Int?,
        date: LocalDate,
        page: Int,
        limit: Int
    ): GetTimeLinesResponse {
        // A null memberId selects the current user's endpoint. getOrThrow makes a failed call
        // throw into load's catch.
        return if (memberId == null) {
            locationsRestApi.getTimeLinesMy(
                date = date.toJSONStr(), limit, page
            )
        } else {
            locationsRestApi.getTimeLines(
                memberId = memberId.toString(),
                date = date.toJSONStr(),
                limit = limit,
                page = page
            )
        }.getOrThrow()
    }

    override fun getRefreshKey(state: PagingState<String, TimeLinePagingItem>): String? {
        // With no refresh key, a refresh reloads from the initial key, page 0 of initialDate.
        return null
    }
}


private const val TAG = "TimeLinesPagingSource"

// Parses a key of the form "<epochDay>_<page>".
private fun String.fromPagingKey(): PagingKey {
    // If the delimiter is missing, the empty fallback makes toLong or toInt throw, and load
    // reports that as LoadResult.Error.
    val date = substringBefore(PagingKey.DELIMITER, "").toLong().let { LocalDate.ofEpochDay(it) }
    val pageId = substringAfter(PagingKey.DELIMITER, "").toInt()
    return PagingKey(date, pageId)
}
