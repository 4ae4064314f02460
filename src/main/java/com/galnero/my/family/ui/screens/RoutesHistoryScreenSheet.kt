/*
 * Adapts RouteHistorySheet to state holders owned by the caller by giving it two callbacks.
 * Choosing a timeline stores it and closes the sheet. Choosing a location stores it and raises the
 * save-place flag. RoutesHistoryScreenContent reads all three values.
 */
package com.galnero.my.family.ui.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Dp
import androidx.paging.compose.LazyPagingItems
import com.galnero.my.family.data.local.country.LatLngUi
import com.galnero.my.family.data.remote.retrofit.data.TimeLine
import com.galnero.my.family.domain.model.TimeLinePagingItem
import kotlin.jvm.internal.Ref

@Composable
fun RoutesHistoryScreenSheet(
    scope: ColumnScope,
    state: RoutesHistoryUiState,
    maxSheetHeight: Dp,
    timeLinesPagingItems: LazyPagingItems<TimeLinePagingItem>,
    selectedTimelineState: MutableState<TimeLine?>,
    closeSheet: () -> Unit,
    openSavePlaceBottomSheet: Ref.ObjectRef<MutableState<Boolean>>,
    savePlaceLocationState: MutableState<LatLngUi?>
) {
    scope.RouteHistorySheet(
        state,
        maxSheetHeight,
        timeLinesPagingItems,
        {
            // The stored timeline is what RoutesHistoryScreenContent passes on as the selected
            // timeline.
            selectedTimelineState.value = it
            closeSheet.invoke()
        },
        {
            // The location is set before the flag is raised, so the save-place sheet has it when
            // it opens.
            savePlaceLocationState.value = it
            openSavePlaceBottomSheet.element.value = true
        }
    )
}
