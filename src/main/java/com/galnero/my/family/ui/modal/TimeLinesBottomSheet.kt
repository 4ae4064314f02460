/*
 * Renders a bottom sheet that lists one member's timeline entries for a single date from paged
 * data. TimeLinesBottomSheet caps the sheet height and shows a date header, then a lazy list.
 * TimeLineItemContent adds the entries to that list, followed by at most one trailing row chosen
 * from the paging load state. TimelineDataItem draws one entry: an icon, a time description, and
 * either a place name or a trip distance. Below that it shows a save-place button for stops with
 * no saved place, or a small read-only route map for walks and rides. Tapping an entry, or its
 * map, passes that entry to onSelect.
 */
package com.galnero.my.family.ui.modal

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import com.galnero.my.family.R
import com.galnero.my.family.data.local.country.LatLngUi
import com.galnero.my.family.data.remote.retrofit.data.MemberOrRequest
import com.galnero.my.family.data.remote.retrofit.data.TimeLine
import com.galnero.my.family.data.remote.retrofit.data.TimeLineType
import com.galnero.my.family.domain.model.TimeLinePagingItem
import com.galnero.my.family.ui.components.AppBlueButton
import com.galnero.my.family.ui.components.AppGoogleMap
import com.galnero.my.family.ui.components.appErrorText
import com.galnero.my.family.ui.components.util.TimeLinePolyline
import com.galnero.my.family.ui.components.util.mapBounds
import com.galnero.my.family.ui.theme.MaterialThemeExt
import com.galnero.my.family.util.placeIcon
import com.galnero.my.family.util.resId
import com.galnero.my.family.util.toDateUiStr
import com.galnero.my.family.util.toLatLngUi
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.maps.android.compose.MapType
import com.google.maps.android.compose.rememberCameraPositionState
import java.time.LocalDate

private const val TAG = "TimeLinesBottomSheet"
/**
 * Needs a ColumnScope receiver so it can be placed directly in the sheet's column. maxHeight is
 * the tallest the sheet may grow, and the list scrolls inside that limit. openSavePlace and
 * onSelect are only passed down to each entry.
 */
@Composable
fun ColumnScope.TimeLinesBottomSheet(
    date: LocalDate,
    member: MemberOrRequest,
    maxHeight: Dp,
    timeLinesPagingItems: LazyPagingItems<TimeLinePagingItem>,
    mapType: MapType,
    onSelect: (TimeLine) -> Unit,
    openSavePlace: (LatLngUi) -> Unit
) {
    // heightIn sets only an upper bound, so a short list keeps the sheet small. TopCenter keeps
    // the header pinned at the top when the content is shorter than the cap.
    Box(
        modifier = Modifier
            .heightIn(max = maxHeight)
            .fillMaxWidth(),
        contentAlignment = Alignment.TopCenter
    ) {
        // The 36dp bottom padding keeps the last row clear of the sheet's bottom edge.
        Column(
            modifier = Modifier.padding(bottom = 36.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            DateHeader(date)
            LazyColumn(
                modifier = Modifier.padding(horizontal = 20.dp, vertical = 12.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The builder returned by TimeLineItemContent is invoked with this LazyListScope.
                // Its items therefore come before the state row added below.
                TimeLineItemContent(timeLinesPagingItems, member, onSelect, mapType, openSavePlace)(this)
                // Only one trailing state item is added per pass: a refresh state is checked
                // before any append state, so a failed first load shows the full-size error and no
                // append row appears with it.
                if(timeLinesPagingItems.loadState.refresh is LoadState.Loading) { // first loading item state
                    item { }
                } else if(timeLinesPagingItems.loadState.refresh is LoadState.Error) { // first error item state
                    // The refresh-error builder is applied to the same list scope, so its content
                    // appears where the entries would be.
                    TimeLineFillErrorContent(timeLinesPagingItems)(this)
                } else if(timeLinesPagingItems.loadState.append is LoadState.Loading) { // next page load item state
                    item { }
                } else if(timeLinesPagingItems.loadState.append is LoadState.Error) { // next page error item state
                    // An append error leaves the loaded entries in place and adds the error
                    // builder's content after them.
                    TimeLineErrorContent(timeLinesPagingItems)(this)
                }
            }
        }
    }
}

/**
 * Both the row and the map report the whole TimeLine through onSelect, so callers get the same
 * entry from either tap.
 */
@Composable
internal fun TimelineDataItem(
    member: MemberOrRequest,
    onSelect: (TimeLine) -> Unit,
    line: TimeLine,
    mapType: MapType,
    openSavePlace: (LatLngUi) -> Unit
) {
    // place is nullable; a null place means the stop has no saved place, which controls the label
    // and the save button below.
    val spot = line.place
    Column(
        modifier = Modifier
            .clickable { onSelect(line) },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            val placeIcon = spot?.placeIcon
            // The icon comes from the saved place's icon when there is one. Otherwise it falls
            // back to the icon for the entry type, so a STAND with no place shows the STAND type
            // icon.
            val iconId = placeIcon?.resId ?: line.getTimeLineType().iconId
            Image(
                painter = painterResource(iconId),
                contentDescription = null,
                modifier = Modifier
                    .padding(end = 12.dp)
                    .size(40.dp)
            )
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.SpaceEvenly,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = line.getTimeDesc(),
                    color = MaterialTheme.colorScheme.onTertiaryContainer,
                    style = MaterialThemeExt.Typography.labelMediumGreyLight,
                )
                // For STAND, a saved place's name wins. Otherwise the label is the near_value
                // string filled with the stand location name. WALK and RIDE show the
                // trip_distance_value string with the distance in kilometres.
                val durationText = when(line.getTimeLineType()) {
                    TimeLineType.STAND -> spot?.name ?: stringResource(R.string.near_value, line.getStandLocationName())
                    TimeLineType.WALK, TimeLineType.RIDE -> stringResource(R.string.trip_distance_value, line.getDistanceKmString())
                }
                Text(
                    text = durationText,
                    color = MaterialTheme.colorScheme.onPrimaryContainer,
                    style = MaterialThemeExt.Typography.titleMediumNormal,
                )
            }
        }
        when(line.getTimeLineType()) {
            TimeLineType.STAND -> {
                // The save button appears only for stops that have no saved place yet.
                if(spot == null) {
                    AppBlueButton(
                        {
                            // Saves using the first recorded location; if the entry has no
                            // locations, the tap does nothing.
                            line.locations.firstOrNull()?.let { openSavePlace(it.toLatLngUi()) }
                        },
                        R.string.save_place,
                    )
                }
            }
            TimeLineType.WALK, TimeLineType.RIDE -> {
                // The initializer runs once, when the state is first remembered. It fits the
                // camera to the line's bounds with 50 pixels of padding, so the whole route is
                // visible.
                val cameraPositionState = rememberCameraPositionState {
                    move(CameraUpdateFactory.newLatLngBounds(line.mapBounds, 50))
                }
                Box(
                    modifier = Modifier
                        .padding(top=16.dp)
                        .clip(RoundedCornerShape(10.dp)),
                    contentAlignment = Alignment.TopStart
                ) {
                    // The map is read-only, and a tap on it calls onSelect just as a tap on the
                    // row does.
                    AppGoogleMap(
                        mapType = mapType,
                        cameraPositionState = cameraPositionState,
                        onMapClick = { onSelect(line) },
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(120.dp),
                        readOnly = true,
                    ) {
                        // The route polyline is drawn as map content, using the entry and the
                        // member.
                        TimeLinePolyline(line, member)
                    }
                }
            }
            else -> {}
        }
    }
}

/**
 * The ColumnScope receiver is what allows align to centre the row horizontally within the parent
 * column.
 */
@Composable
internal fun ColumnScope.DateHeader(date: LocalDate) {
    Row(
        modifier = Modifier.align(Alignment.CenterHorizontally),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(R.drawable.ic_calendar),
            contentDescription = null,
            modifier = Modifier
                .padding(end = 12.dp)
                .size(24.dp)
        )
        Text(
            date.toDateUiStr(),
            color = MaterialTheme.colorScheme.onPrimaryContainer,
            style = MaterialTheme.typography.titleLarge
        )
    }
}

/**
 * The caller's modifier is applied first, then full width and the click. The whole message line
 * therefore acts as the retry target, and the error text comes from the current Context.
 */
@Composable
fun ErrorMessage(modifier: Modifier = Modifier, onClickRetry: () -> Unit) {
    val appErrorText = appErrorText(LocalContext.current)
    Text(
        text = appErrorText,
        modifier = modifier
            .fillMaxWidth()
            .clickable { onClickRetry() },
        color = MaterialTheme.colorScheme.error,
        textAlign = TextAlign.Center,
        style = MaterialThemeExt.Typography.labelMediumGreyLight
    )
}
