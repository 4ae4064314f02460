/*
 * Shows a map of a family member's past routes, with a bottom sheet listing paged timelines for
 * the member and date in the UI state. The view-model overload collects the screen state and the
 * paging flow, and draws only when both its own state and the main state give a success value. The
 * stateless overload keeps the selected timeline, the camera and the save-place flags. Picking a
 * timeline in the sheet stores it and collapses the sheet, and the content then draws that route
 * and moves the camera to it. Asking to save a place stores the location and opens a save sheet,
 * whose name and icon are sent upward as an AddPlaceRequest.
 */
package com.galnero.my.family.ui.screens

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.BottomSheetScaffold
import androidx.compose.material3.BottomSheetScaffoldState
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SheetValue
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.rememberBottomSheetScaffoldState
import androidx.compose.material3.rememberStandardBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.paging.compose.collectAsLazyPagingItems
import androidx.paging.compose.LazyPagingItems

import com.galnero.my.family.data.local.country.LatLngUi
import com.galnero.my.family.data.local.entity.PlaceIcon
import com.galnero.my.family.data.remote.retrofit.data.AddPlaceRequest
import com.galnero.my.family.data.remote.retrofit.data.TimeLine
import com.galnero.my.family.domain.model.TimeLinePagingItem
import com.galnero.my.family.domain.model.getGoogleMapType
import com.galnero.my.family.ui.MainUiState
import com.galnero.my.family.ui.base.UiState
import com.galnero.my.family.ui.components.AppErrorAlert
import com.galnero.my.family.ui.components.AppGoogleMap
import com.galnero.my.family.ui.components.ButtonBack
import com.galnero.my.family.ui.components.PagingError
import com.galnero.my.family.ui.components.util.getMapBounds
import com.galnero.my.family.ui.components.util.mapBounds
import com.galnero.my.family.ui.components.util.TimeLinePolyline
import com.galnero.my.family.ui.modal.SavePlaceBottomSheet
import com.galnero.my.family.ui.modal.TimeLinesBottomSheet
import com.galnero.my.family.util.AppLogger
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLngBounds
import com.google.maps.android.compose.CameraPositionState

import kotlinx.coroutines.launch


/**
 * Entry point tied to the view model; renders nothing while either ifSuccess value is null, and
 * passes the view model's savePlace and onAppErrorConsumed down as plain callbacks.
 */
@Composable
fun RoutesHistoryScreen(
    mainUiState: UiState<MainUiState>,
    onBack: () -> Unit,
    model: RoutesHistoryViewModel = hiltViewModel(),
) {
    val state by model.uiState.collectAsStateWithLifecycle()
    val uiState = state.ifSuccess
    // The paging items are collected before the null check, so collection does not depend on
    // whether the two states are ready yet.
    val timeLinesPagingState = model.timeLinesState.collectAsLazyPagingItems()
    val mainState = mainUiState.ifSuccess

    if (uiState != null && mainState != null) {
        // The tick starts at 0L and the effect is keyed on it, so it runs again only when the
        // value changes; the zero guard skips the first composition. For example, a change from 0
        // to 5 refreshes once, and a later 5 does not rerun the effect.
        val refreshTimelinesTick by model.refreshTimeLinesFlow.collectAsStateWithLifecycle(0L)
        LaunchedEffect(refreshTimelinesTick) {
            if (refreshTimelinesTick > 0L) {
                model.refreshTimelines()
            }
        }

        RoutesHistoryScreen(
            state = uiState,
            mainState = mainState,
            timeLinesPagingItems = timeLinesPagingState,
            onBack = onBack,
            onSavePlace = model::savePlace,
            onAppErrorConsumed = model::onAppErrorConsumed,
        )
    }
}

/**
 * Stateless overload that holds the screen's local UI state and wires the sheet callbacks to the
 * map content.
 */
@Composable
fun RoutesHistoryScreen(
    state: RoutesHistoryUiState,
    mainState: MainUiState,
    timeLinesPagingItems: LazyPagingItems<TimeLinePagingItem>,
    onBack: () -> Unit,
    onSavePlace: (AddPlaceRequest) -> Unit,
    onAppErrorConsumed: () -> Unit,
) {
    // Plain remember, so the selected route is lost when the activity is recreated, while the
    // camera below is restored through its Saver.
    var selectedTimeLine: TimeLine? by remember { mutableStateOf(value = null) }

    val cameraPositionState: CameraPositionState = rememberSaveable(
        saver = CameraPositionState.Saver
    ) {
        // The lambda runs only when nothing is saved yet; it starts on the state's
        // initialLocation, falls back to the main state's action location, and uses zoom 14.
        val location = (
                state.initialLocation
                    ?: mainState.actionLocationOrDefault
                ).data
        CameraPositionState().apply {
            this.position = CameraPosition.fromLatLngZoom(location, 14f)
        }
    }

    val scope = rememberCoroutineScope()

    // Held with remember, so after recreation the sheet type starts again at TIMELINES.
    val currentBottomSheet = remember { mutableStateOf(RoutesHistoryBottomSheetType.TIMELINES) }

    when (currentBottomSheet.value) {

        RoutesHistoryBottomSheetType.TIMELINES -> {
            // Because skipHiddenState is true, the sheet switches only between expanded and the
            // 400.dp peek height; hideSheet collapses it to that peek rather than hiding it.
            val scaffoldState: BottomSheetScaffoldState = rememberBottomSheetScaffoldState(
                bottomSheetState = rememberStandardBottomSheetState(
                    initialValue = SheetValue.Expanded,
                    skipHiddenState = true,
                ),
            )

            val hideSheet: () -> Unit = { scope.launch { scaffoldState.bottomSheetState.partialExpand() } }
            val showSheet: (RoutesHistoryBottomSheetType) -> Unit =
                { bottomSheet: RoutesHistoryBottomSheetType ->
                    currentBottomSheet.value = bottomSheet
                    scope.launch { scaffoldState.bottomSheetState.expand() }
                }

            // The key true never changes, so this runs once each time the TIMELINES branch enters
            // composition and expands the sheet.
            LaunchedEffect(true) {
                showSheet(RoutesHistoryBottomSheetType.TIMELINES)
            }

            val snackbarHostState = remember { SnackbarHostState() }

            // Load errors from the screen state go to an alert, and paging load errors go to the
            // scaffold's snackbar host.
            AppErrorAlert(state.errorEvent, onAppErrorConsumed)
            PagingError(timeLinesPagingItems, snackbarHostState)

            val bottomSheetPeekHeight: Dp = 400.dp
            val topOffset: Dp = 56.dp

            // The open flag survives recreation but the location below does not; the content shows
            // the save sheet only when the location is non-null, so a restored true flag with no
            // location shows nothing.
            val openSavePlaceBottomSheet: MutableState<Boolean> = rememberSaveable {
                mutableStateOf(value = false)
            }
            val savePlaceLocation: MutableState<LatLngUi?> = remember {
                mutableStateOf(value = null)
            }

            BoxWithConstraints {
                val density = LocalDensity.current
                // Sheet height limit is the container height minus the 56.dp top offset; for
                // example, 2400 px at density 3 gives 800.dp, so the limit is 744.dp.
                val maxSheetHeight: Dp = with(density) { constraints.maxHeight.toDp() } - topOffset
                log.i("maxSheetHeight = $maxSheetHeight")
                // Selecting a timeline stores it and collapses the sheet to its peek height, so
                // the drawn route can be seen on the map above.
                BottomSheetScaffold(
                    sheetContent = {
                        RouteHistorySheet(
                            state = state,
                            maxHeight = maxSheetHeight,
                            timeLinesPagingItems = timeLinesPagingItems,
                            onSelect = { timeLine: TimeLine ->
                                selectedTimeLine = timeLine
                                hideSheet()
                            },
                            openSavePlace = { location: LatLngUi ->
                                savePlaceLocation.value = location
                                openSavePlaceBottomSheet.value = true
                            },
                        )
                    },
                    modifier = Modifier.imePadding(),
                    scaffoldState = scaffoldState,
                    sheetPeekHeight = bottomSheetPeekHeight,
                    sheetShape = RoundedCornerShape(10.dp),
                    sheetContainerColor = MaterialTheme.colorScheme.primaryContainer,
                    snackbarHost = { SnackbarHost(snackbarHostState) },
                ) { paddingValues ->

                    RoutesHistoryContent(
                        paddingValues = paddingValues,
                        cameraPositionState = cameraPositionState,
                        state = state,
                        line = selectedTimeLine,
                        savePlaceLocation = savePlaceLocation.value,
                        openSavePlaceBottomSheet = openSavePlaceBottomSheet,
                        onSavePlace = onSavePlace,
                        onBack = onBack,
                    )
                }
            }
        }
    }
}

@Composable
fun RoutesHistoryContent(
    paddingValues: PaddingValues,
    cameraPositionState: CameraPositionState,
    state: RoutesHistoryUiState,
    line: TimeLine?,
    savePlaceLocation: LatLngUi?,
    openSavePlaceBottomSheet: MutableState<Boolean>,
    onSavePlace: (AddPlaceRequest) -> Unit,
    onBack: () -> Unit,
) {
    // Bottom padding comes from the scaffold's content padding, so the map stops where the
    // scaffold reserves space at the bottom.
    Box(
        modifier = Modifier.fillMaxSize().padding(bottom = paddingValues.calculateBottomPadding()),
        contentAlignment = Alignment.TopStart,
    ) {
        AppGoogleMap(
            mapType = state.mapMode.getGoogleMapType(),
            cameraPositionState = cameraPositionState,
        ) {
            // Draws the selected route and fits the camera to it; with no selection the map shows
            // only the camera position.
            if (line != null) {
                TimeLinePolyline(timeline = line, member = state.member)
                val mapBounds: LatLngBounds = line.mapBounds
                // Keyed on the bounds, so the camera animates when a timeline with different
                // bounds is selected, not on every recomposition; padding 0 fits the bounds to the
                // map edges.
                LaunchedEffect(mapBounds) {
                    cameraPositionState.animate(
                        CameraUpdateFactory.newLatLngBounds(mapBounds, 0),
                    )
                }
            }
        }

        // Drawn after the map inside the Box, so the back button sits on top of the map.
        ButtonBack(topPadding = 36.dp, onBack = onBack)

        // The non-null location captured here goes into every AddPlaceRequest built by onSave;
        // closing the sheet clears only the flag, not the location.
        if (savePlaceLocation != null) {
            SavePlaceBottomSheet(
                openBottomSheet = openSavePlaceBottomSheet.value,
                onClose = { openSavePlaceBottomSheet.value = false },
                onSave = { name: String, icon: PlaceIcon ->
                    onSavePlace(AddPlaceRequest(name, icon, savePlaceLocation))
                },
            )
        }
    }
}

/**
 * ColumnScope receiver lets it be called from the scaffold's sheetContent; it forwards the date,
 * member and map type from the state to TimeLinesBottomSheet, together with the height limit and
 * callbacks.
 */
@Composable
fun ColumnScope.RouteHistorySheet(
    state: RoutesHistoryUiState,
    maxHeight: Dp,
    timeLinesPagingItems: LazyPagingItems<TimeLinePagingItem>,
    onSelect: (TimeLine) -> Unit,
    openSavePlace: (LatLngUi) -> Unit,
) {
    TimeLinesBottomSheet(
        date = state.date,
        member = state.member,
        maxHeight = maxHeight,
        timeLinesPagingItems = timeLinesPagingItems,
        mapType = state.mapMode.getGoogleMapType(),
        onSelect = onSelect,
        openSavePlace = openSavePlace,
    )
}
