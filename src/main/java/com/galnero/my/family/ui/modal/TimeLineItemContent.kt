/*
 * Renders the timeline paging entries into a lazy list. Each index reads its entry from the paging
 * items and draws a divider above every entry except the first. Data entries are then shown
 * through TimelineDataItem, and Header entries are shown as a DateHeader. The member, selection
 * callback, map type and save-place callback are only passed on to TimelineDataItem.
 */
package com.galnero.my.family.ui.modal

import android.util.Log
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.paging.compose.LazyPagingItems
import com.galnero.my.family.data.local.country.LatLngUi
import com.galnero.my.family.data.remote.retrofit.data.MemberOrRequest
import com.galnero.my.family.data.remote.retrofit.data.TimeLine
import com.galnero.my.family.domain.model.TimeLinePagingItem
import com.google.maps.android.compose.MapType

internal class TimeLineItemContent(
    private val timeLinesPagingItems: LazyPagingItems<TimeLinePagingItem>,
    private val member: MemberOrRequest,
    private val onSelect: (TimeLine) -> Unit,
    private val mapType: MapType,
    private val openSavePlace: (LatLngUi) -> Unit
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        // Creates one list slot for each entry the paging items currently count; indexing into
        // them below also tells paging which position is being shown.
        scope.items(timeLinesPagingItems.itemCount) { index ->
            Log.i("TimeLinesBottomSheet", "item index= $index")
            // A null entry, such as a placeholder that has not loaded, throws
            // IllegalStateException here.
            val item = checkNotNull(timeLinesPagingItems[index])
            // Dividers go only between entries: three entries get two dividers, above indices 1
            // and 2.
            if (index > 0) {
                HorizontalDivider(
                    modifier = Modifier.padding(horizontal = 0.dp, vertical = 20.dp),
                    thickness = 1.dp,
                    color = MaterialTheme.colorScheme.tertiary
                )
            }
            // Any other entry type draws nothing, though an index above zero still gets its
            // divider.
            when (item) {
                is TimeLinePagingItem.Data -> {
                    TimelineDataItem(member, onSelect, item.timeLine, mapType, openSavePlace)
                }

                is TimeLinePagingItem.Header -> {
                    Column(
                        modifier = Modifier.fillMaxWidth(),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        DateHeader(date = (item).date)
                    }
                }

                else -> {}
            }
        }
    }
}
