/*
 * Renders the places screen: a Google map with saved place markers, plus a bottom sheet that
 * switches between FavouritePlacesBottomSheet, MapModeBottomSheet and AddPlaceBottomSheet, plus
 * the app navigation bar. The outer PlacesScreen collects the view model state. Only once both it
 * and the main state are successful does it hand plain state and view-model-bound callbacks to the
 * inner PlacesScreen. The inner one owns the sheet, camera and marker state and threads the same
 * instances into the sheet content and the map content, so sheet type, marker position and camera
 * stay in step. Sheet changes go through closeBottomSheet and openBottomSheet, which run the
 * suspending sheet animations in a composition-scoped coroutine scope.
 */
package com.galnero.my.family.ui.screens

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.BottomSheetScaffold
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SheetValue
import androidx.compose.material3.rememberBottomSheetScaffoldState
import androidx.compose.material3.rememberStandardBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import com.galnero.my.family.R
import com.galnero.my.family.data.local.entity.PlaceIcon
import com.galnero.my.family.data.remote.retrofit.data.AddPlaceRequest
import com.galnero.my.family.data.remote.retrofit.data.Place
import com.galnero.my.family.domain.model.MapMode
import com.galnero.my.family.domain.model.getGoogleMapType
import com.galnero.my.family.ui.MainNavigationBar
import com.galnero.my.family.ui.MainUiState
import com.galnero.my.family.ui.base.UiState
import com.galnero.my.family.ui.components.AppErrorAlert
import com.galnero.my.family.ui.components.AppGoogleMap
import com.galnero.my.family.ui.components.AppMapAddPlaceMarkers
import com.galnero.my.family.ui.components.AppMapPlaceMarkers
import com.galnero.my.family.ui.components.AvatarImage
import com.galnero.my.family.ui.components.ButtonBack
import com.galnero.my.family.ui.components.util.getMapBounds
import com.galnero.my.family.ui.modal.AddPlaceBottomSheet
import com.galnero.my.family.ui.modal.FavouritePlacesBottomSheet
import com.galnero.my.family.ui.modal.MapModeBottomSheet
import com.galnero.my.family.ui.navigation.AppDestinations
import com.galnero.my.family.ui.navigation.MainNavScreenContent
import com.galnero.my.family.util.AppLogger
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.compose.CameraPositionState
import com.google.maps.android.compose.MarkerState
import com.google.maps.android.compose.rememberMarkerState
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch


/**
 * Stateful entry point: it emits nothing until both mainUiState and the view model's state report
 * success through ifSuccess, so a loading or failed state leaves this composable empty.
 */
@Composable
fun PlacesScreen(
    navController: NavHostController,
    mainUiState: UiState<MainUiState>,
    menuNavigate: (AppDestinations) -> Unit,
    viewModel: PlacesViewModel = hiltViewModel()
) {
    // Keyed on Unit, so the effect starts once when the screen enters composition, and the result
    // built by PlacesScreenDisposeEffect from this scope runs when the screen leaves.
    DisposableEffect(Unit) {
        PlacesScreenDisposeEffect(this)
    }
    // collectAsState recomposes the screen with the latest PlacesUiState on each emission of the
    // view model's flow.
    val uiState by viewModel.uiState.collectAsState()
    val mainState = mainUiState.ifSuccess
    val state = uiState.ifSuccess
    if (mainState != null && state != null) {
        MainNavScreenContent(navController) {
            // MainNavScreenContent supplies the current route as it; every action is wrapped from
            // the view model here, so the inner overload only sees callbacks.
            PlacesScreen(
                state,
                it,
                menuNavigate,
                mainState,
                PlacesMapModeChange(viewModel),
                PlacesMapClick(viewModel),
                PlacesAddPlace(viewModel),
                PlacesDelete(viewModel),
                PlacesAppErrorConsumed(viewModel)
            )
        }
    }
}

/**
 * Stateless overload: data arrives as parameters and actions leave through the callbacks, while
 * sheet, camera and marker state are created and held here.
 */
@Composable
fun PlacesScreen(
    uiState: PlacesUiState,
    currentRoute: AppDestinations,
    menuNavigate: (AppDestinations) -> Unit,
    mainUiState: MainUiState,
    onChangeMapMode: (MapMode) -> Unit,
    onMapClick: (LatLng) -> Unit,
    onAddPlace: (AddPlaceRequest) -> Unit,
    onDelete: (Place) -> Unit,
    onAppErrorConsumed: () -> Unit
) {
    val coroutineScope = rememberCoroutineScope()

    // Half the screen height in dp, used as the sheet peek height; an 801dp-tall screen gives 400
    // after integer division.
    val bottomSheetHeight = LocalConfiguration.current.screenHeightDp / 2
    // Plain remember, not rememberSaveable, so the selected sheet resets to FAVOURITE_PLACES after
    // a configuration change.
    val selectedBottomSheet = remember { mutableStateOf(BottomSheetType.FAVOURITE_PLACES) }
    // The sheet starts fully expanded rather than at the peek height.
    val scaffoldState = rememberBottomSheetScaffoldState(
        rememberStandardBottomSheetState(initialValue = SheetValue.Expanded)
    )
    val sheetStartHeight = bottomSheetHeight.dp
    // True while the sheet is expanding or expanded with any content other than FAVOURITE_PLACES.
    // Reading targetValue makes it flip as soon as an animation starts, and derivedStateOf limits
    // recomposition to changes of the combined result.
    val isBottomSheetExpanded =
        remember {
            derivedStateOf {
                scaffoldState.bottomSheetState.targetValue == SheetValue.Expanded &&
                        selectedBottomSheet.value != BottomSheetType.FAVOURITE_PLACES
            }
        }
    // Narrower than the flag above: only the add-place form, expanded; it drives the marker and
    // zoom effect further down.
    val isAddPlaceExpanded =
        remember {
            derivedStateOf {
                scaffoldState.bottomSheetState.targetValue == SheetValue.Expanded &&
                        selectedBottomSheet.value == BottomSheetType.ADD_PLACE
            }
        }

    // Close action; the work runs in coroutineScope because expand and partialExpand suspend until
    // the sheet animation ends.
    val closeBottomSheet: () -> Unit = {
        coroutineScope.launch {
            when (selectedBottomSheet.value) {
                // Expands first and switches to the favourites content only after that animation
                // finishes, so the sheet lands expanded on the favourites list.
                BottomSheetType.ADD_PLACE -> {
                    scaffoldState.bottomSheetState.expand()
                    selectedBottomSheet.value = BottomSheetType.FAVOURITE_PLACES
                }

                // With favourites already showing, closing drops the sheet to the half-screen peek
                // height.
                BottomSheetType.FAVOURITE_PLACES -> {
                    scaffoldState.bottomSheetState.partialExpand()
                }

                else -> {
                    // MAP_MODE and any other type behave like ADD_PLACE.
                    scaffoldState.bottomSheetState.expand()
                    selectedBottomSheet.value = BottomSheetType.FAVOURITE_PLACES
                }
            }
        }
    }
    // Sets the content type at once, then toggles the height: from the peek height it expands,
    // from any other value it partially expands. Calling it while expanded therefore swaps the
    // content and collapses to the peek height in one step.
    val openBottomSheet: (BottomSheetType) -> Unit = {
        selectedBottomSheet.value = it
        coroutineScope.launch {
            if (scaffoldState.bottomSheetState.currentValue == SheetValue.PartiallyExpanded) {
                scaffoldState.bottomSheetState.expand()
            } else {
                scaffoldState.bottomSheetState.partialExpand()
            }
        }
    }

    // A place location from the screen state wins; otherwise the map centres on the detected
    // country's location.
    val location = uiState.placeLocation ?: mainUiState.detectedCountry.location
    // rememberSaveable runs this initializer only once and restores the camera after recreation,
    // so later changes to location do not move the camera.
    val cameraPositionState = rememberSaveable(
        saver = CameraPositionState.Saver
    ) {
        CameraPositionState().apply {
            position = CameraPosition.fromLatLngZoom(location.data, 14f)
        }
    }
    // Recomputed on each composition from the current places, but the effect restarts only when
    // the bounds value changes; null bounds leave the camera where it is.
    val bounds = uiState.places.getMapBounds()
    LaunchedEffect(bounds) {
        bounds?.let {
            // Fits the bounds with 150 px of padding on each side, animated over 1000 ms.
            val cameraUpdate = CameraUpdateFactory.newLatLngBounds(it, 150)
            cameraPositionState.animate(cameraUpdate, 1000)
        }
    }
    // The add-place marker starts at the same point as the initial camera centre and is moved when
    // the add form opens.
    val markerState = rememberMarkerState(position = location.data)
    // Icon for the add-place marker, shared between the sheet content and the map content.
    val iconState = remember { mutableStateOf(PlaceIcon.defaultIcon) }
    // Restarts both when the add form becomes expanded and when it stops being expanded; only the
    // first case acts.
    LaunchedEffect(isAddPlaceExpanded.value) {
        if (isAddPlaceExpanded.value) {
            // Places the new-place marker at the current map centre, so the form starts from the
            // visible area.
            markerState.position = cameraPositionState.position.target
            // Launched in the screen scope rather than the effect scope, so the delayed zoom-out
            // still runs if the form collapses during the 100 ms wait; zoomOut lowers the zoom by
            // one level over 100 ms.
            coroutineScope.launch {
                delay(100)
                cameraPositionState.animate(CameraUpdateFactory.zoomOut(), 100)
            }
        }
    }

    // Shows uiState.errorEvent and reports it handled through onAppErrorConsumed.
    AppErrorAlert(uiState.errorEvent, onAppErrorConsumed)

    // imePadding lifts the whole layout, sheet included, above the on-screen keyboard.
    Scaffold(
        modifier = Modifier.imePadding(),
        bottomBar = {
            MainNavigationBar(currentRoute, mainUiState, menuNavigate)
        },
    ) { scaffoldPaddings ->
        val bottomPadding = scaffoldPaddings.calculateBottomPadding()
        val topPadding = scaffoldPaddings.calculateTopPadding()
        log.d("Scaffold paddings: $scaffoldPaddings")
        // scaffoldPaddings are not applied as a modifier here; the top and bottom insets are
        // passed down separately instead. PlacesBottomSheetContent returns a lambda that is
        // invoked with this sheet's ColumnScope.
        BottomSheetScaffold(
            sheetContent = {
                PlacesBottomSheetContent(
                    uiState, selectedBottomSheet, openBottomSheet, onChangeMapMode, iconState,
                    bottomPadding, closeBottomSheet, onDelete, onAddPlace, markerState,
                    coroutineScope, cameraPositionState,
                )(this)
            },
            scaffoldState = scaffoldState,
            sheetPeekHeight = sheetStartHeight,
            sheetShape = RoundedCornerShape(10.dp),
            sheetContainerColor = MaterialTheme.colorScheme.primaryContainer,
            sheetSwipeEnabled = true,
        ) {
            // Same pattern for the map layer: the returned lambda receives the inner scaffold's
            // PaddingValues as it.
            PlacesScaffoldContent(
                scaffoldPaddings, iconState, uiState, cameraPositionState, topPadding,
                openBottomSheet, markerState, closeBottomSheet, isBottomSheetExpanded,
                isAddPlaceExpanded, onMapClick, mainUiState, coroutineScope,
            )(it)
        }
    }
}

/**
 * Draws the map and the buttons over it; placement uses BoxScope.align, so it must be called
 * inside a Box.
 */
@Composable
fun BoxScope.PlacesScreenContent(
    uiState: PlacesUiState,
    cameraPositionState: CameraPositionState,
    topPadding: Dp,
    showControls: Boolean,
    openMapMode: () -> Unit,
    openAddPlace: () -> Unit,
    addPlaceMarkerState: MarkerState,
    addPlaceIcon: PlaceIcon?,
    showAddPlaceMarker: Boolean,
    onBack: () -> Unit,
    onMapClick: (LatLng) -> Unit,
    showMyLocation: () -> Unit
) {
    // The map type follows the state's map mode, and taps on the map go to onMapClick.
    AppGoogleMap(
        uiState.mapMode.getGoogleMapType(),
        cameraPositionState,
        onMapClick,
    ) {
        AppMapPlaceMarkers(uiState.places)
        // While showAddPlaceMarker is false, the marker state is kept but AppMapAddPlaceMarkers
        // gets a null icon.
        AppMapAddPlaceMarkers(addPlaceMarkerState, if (showAddPlaceMarker) addPlaceIcon else null)
    }

    val buttonSize = 44.dp
    // Offsets the top buttons by the outer scaffold's top inset; with a 24dp inset they sit 36dp
    // from the top.
    val buttonTopPadding = 12.dp + topPadding
    val paddingHorizontal = 20.dp
    // The back button and the side controls are mutually exclusive. Back shows while the add-place
    // or map-mode sheet is expanded; it closes that sheet.
    if (!showControls) ButtonBack(
        paddingHorizontal,
        buttonTopPadding,
        buttonSize,
        onBack
    )

    // The add button is drawn whether or not the controls are, pinned to the top end at the same
    // height as the back button.
    AvatarImage(
        R.drawable.plus,
        56.dp,
        18.dp,
        MaterialTheme.colorScheme.primary,
        stringResource(R.string.add),
        modifier = Modifier
            .align(Alignment.TopEnd)
            .padding(top = buttonTopPadding, end = paddingHorizontal)
            .clickable { openAddPlace() }
    )

    // The map-mode and compass buttons stack at the right edge, vertically centred in the Box.
    if (showControls) {
        Column(
            modifier = Modifier
                .align(Alignment.CenterEnd)
                .padding(end = paddingHorizontal),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Image(
                painter = painterResource(id = R.drawable.ic_map),
                contentDescription = stringResource(R.string.map_layers),
                modifier = Modifier
                    .size(buttonSize)
                    .clickable {
                        openMapMode()
                    }
            )
            Image(
                painter = painterResource(id = R.drawable.ic_compas),
                contentDescription = stringResource(R.string.map_compass),
                modifier = Modifier
                    .size(buttonSize)
                    .clickable {
                        showMyLocation()
                    }
            )
        }
    }
}

/**
 * Chooses the sheet body from type.value; moves between bodies go through openSheet and
 * closeSheet, so the sheet height changes along with the content.
 */
@Composable
internal fun SheetLayout(
    state: PlacesUiState,
    type: MutableState<BottomSheetType>,
    openSheet: (BottomSheetType) -> Unit,
    onChangeMapMode: (MapMode) -> Unit,
    onIconChange: (PlaceIcon) -> Unit,
    bottomPadding: Dp,
    closeSheet: () -> Unit,
    onAddPlace: (name: String, icon: PlaceIcon) -> Unit,
    onClickPlace: (Place) -> Unit,
    onDelete: (Place) -> Unit
) {
    // Icon handed to the add-place form; rememberSaveable keeps it across recreation, with its
    // start value from SheetLayoutIconFactory.
    var placeIcon by rememberSaveable(init = SheetLayoutIconFactory)
    when (type.value) {
        BottomSheetType.FAVOURITE_PLACES -> {
            // The second callback stores the value it receives as the form's icon and then opens
            // ADD_PLACE, so the form opens with that icon preselected.
            FavouritePlacesBottomSheet(
                state.places,
                {
                    placeIcon = it
                    openSheet(BottomSheetType.ADD_PLACE)
                }, onClickPlace, onDelete
            )
        }
        BottomSheetType.MAP_MODE -> {
            // Applying a map mode also closes the sheet, which for MAP_MODE expands it back onto
            // the favourites content.
            MapModeBottomSheet(state.mapMode, {
                onChangeMapMode(it)
                closeSheet()
            }, bottomPadding)
        }
        BottomSheetType.ADD_PLACE -> {
            AddPlaceBottomSheet(
                placeIcon,
                { name, icon ->
                    onAddPlace(name, icon)
                    // After submitting, the sheet returns to the favourites content; openSheet
                    // also toggles between expanded and the peek height.
                    openSheet(BottomSheetType.FAVOURITE_PLACES)
                },
                onIconChange,
                bottomPadding
            )
        }
        else -> {}
    }
}
