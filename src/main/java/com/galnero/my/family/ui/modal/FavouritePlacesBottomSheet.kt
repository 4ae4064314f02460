/*
 * Renders a bottom sheet that lists saved places grouped by kind, shows add prompts for kinds that
 * have no entries, and lets the user swipe an entry away to delete it. FavouritePlacesBottomSheet
 * walks the place list through PlacesForType for home, school and office. It then lists every
 * place typed "other" and ends with a button for adding a custom place. PlacesForType chooses
 * between one PlaceItem per matching place and a single PlaceButton when nothing matches. Taps,
 * adds and deletes go up through the caller's lambdas, so the sheet keeps no list state of its
 * own.
 */
package com.galnero.my.family.ui.modal

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SwipeToDismissBox
import androidx.compose.material3.SwipeToDismissBoxValue
import androidx.compose.material3.rememberSwipeToDismissBoxState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.galnero.my.family.R
import com.galnero.my.family.data.local.entity.PlaceIcon
import com.galnero.my.family.data.remote.retrofit.data.Place
import com.galnero.my.family.ui.components.BasicSimpleAlertDialog
import com.galnero.my.family.ui.components.ComplexButton
import com.galnero.my.family.ui.components.SwipeToDismissBackground
import com.galnero.my.family.util.placeIcon
import com.galnero.my.family.util.resId
import com.galnero.my.family.util.type
import com.galnero.my.family.util.constants.DimenConstants

import kotlinx.collections.immutable.ImmutableList
import kotlinx.coroutines.launch

@Stable
@Composable
fun FavouritePlacesBottomSheet(
    places: ImmutableList<Place>,
    openAddPlace: (PlaceIcon) -> Unit,
    onClickPlace: (Place) -> Unit,
    onDelete: (Place) -> Unit,
) {
    Column(
        Modifier
            .fillMaxWidth()
            .padding(start = 20.dp, end = 20.dp, top = 0.dp, bottom = 164.dp)
    ) {
        Text(
            text = stringResource(R.string.favourite_places_title),
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .padding(bottom = 24.dp),
            color = MaterialTheme.colorScheme.onPrimaryContainer,
            style = MaterialTheme.typography.titleLarge
        )

        Column(Modifier.verticalScroll(rememberScrollState())) {
            // Home passes addTopSpacer false so its first row sits right under the title's 24dp
            // padding, while school and office keep the default 12dp gap above their first row.
            PlacesForType(PlaceIcon.HOME, places, R.string.add_your_home, false, openAddPlace, onClickPlace, onDelete)
            PlacesForType(PlaceIcon.SCHOOL, places, R.string.add_your_school, onAddPlace = openAddPlace, onClick = onClickPlace, onDelete = onDelete)
            PlacesForType(PlaceIcon.OFFICE, places, R.string.add_your_office, onAddPlace = openAddPlace, onClick = onClickPlace, onDelete = onDelete)

            // Places typed "other" get no section from PlacesForType, so they are listed here with
            // each place's own icon from placeIcon instead of a shared section icon, and they get
            // no add prompt when there are none.
            places
                .filter { it.type contentEquals "other" }
                .forEach { place ->
                    PlaceItem(
                        place = place,
                        leftIconId = place.placeIcon.resId,
                        addTopSpacer = true,
                        onClick = { onClickPlace(place) },
                        onDelete = onDelete
                    )
                }

            // The custom-place button is always shown and starts the add flow with
            // PlaceIcon.CINEMA as the initial icon.
            PlaceButton(
                titleId = R.string.add_custom_place,
                leftIconId = R.drawable.ic_plus_place,
                onClick = { openAddPlace(PlaceIcon.CINEMA) }
            )

            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
            )
        }
    }
}

/**
 * Matches places by contentEquals between each place's type and typeIcon.type. Example: with
 * addTopSpacer false and two home places, index 0 gets no spacer and index 1 does, because the
 * rule is addTopSpacer || index != 0. With no home place, one add button appears instead, and its
 * spacer follows addTopSpacer alone.
 */
@Composable
fun PlacesForType(
    typeIcon: PlaceIcon,
    places: ImmutableList<Place>,
    titleId: Int,
    addTopSpacer: Boolean = true,
    onAddPlace: (PlaceIcon) -> Unit,
    onClick: (Place) -> Unit,
    onDelete: (Place) -> Unit
) {
    val iconId = typeIcon.resId

    val filtered = places.filter { it.type contentEquals typeIcon.type }
    if (filtered.isNotEmpty()) {
        filtered.forEachIndexed { index, place ->
            PlaceItem(
                place = place,
                leftIconId = iconId,
                addTopSpacer = addTopSpacer || index != 0,
                onClick = { onClick(place) },
                onDelete = onDelete
            )
        }
    } else {
        PlaceButton(
            titleId = titleId,
            leftIconId = iconId,
            addTopSpacer = addTopSpacer,
            onClick = { onAddPlace(typeIcon) }
        )
    }
}

/**
 * The confirmation dialog is composed only while the swipe state sits at EndToStart. Because
 * openDialog is remembered inside that branch, it starts true each time the row enters that state.
 * Confirming calls onDelete, hides the dialog and launches FavouritePlacesResetSwipeAfterDelete on
 * this row's state. Cancelling launches FavouritePlacesResetSwipeOnCancel and leaves openDialog
 * true, so the dialog remains composed until the state leaves EndToStart.
 */
@OptIn(ExperimentalFoundationApi::class, ExperimentalMaterial3Api::class)
@Composable
private fun PlaceItem(
    place: Place,
    @DrawableRes leftIconId: Int,
    addTopSpacer: Boolean = true,
    onClick: () -> Unit,
    onDelete: (Place) -> Unit
) {

    PlaceItemSpacer(addTopSpacer)

    val state = rememberSwipeToDismissBoxState()
    // A swipe from end to start asks for confirmation before deleting
    if (state.currentValue == SwipeToDismissBoxValue.EndToStart) {
        var openDialog by remember { mutableStateOf(true) }

        // The launched blocks are given this row's swipe state and run in a scope tied to this
        // composition.
        val coroutineScope = rememberCoroutineScope()

        if (openDialog) {
            BasicSimpleAlertDialog(titleResId = R.string.dialog_delete_place_title,
                textResId = R.string.dialog_delete_place_text,
                onAction = {
                    onDelete(place)
                    openDialog = false
                    coroutineScope.launch(block = FavouritePlacesResetSwipeAfterDelete(state))
                },
                onCancel = {
                    coroutineScope.launch(block = FavouritePlacesResetSwipeOnCancel(state))
                })
        }
    }

    // Only end-to-start dismissal is enabled, which is the one value the dialog check above reacts
    // to.
    SwipeToDismissBox(
        state = state,
        backgroundContent = { SwipeToDismissBackground() },
        enableDismissFromStartToEnd = false,
        enableDismissFromEndToStart = true
    ) {
        ComplexButton(
            title = place.name,
            subTitle = place.locationName,
            leftIconId = leftIconId,
            leftIconSize = DimenConstants.PLACE_ICON_SIZE,
            onClick = onClick
        )
    }
}

@Stable
@Composable
private fun PlaceButton(
    @StringRes titleId: Int,
    @DrawableRes leftIconId: Int,
    addTopSpacer: Boolean = true,
    onClick: () -> Unit
) {

    PlaceItemSpacer(addTopSpacer)

    ComplexButton(
        title = stringResource(titleId),
        leftIconId = leftIconId,
        leftIconSize = DimenConstants.PLACE_ICON_SIZE,
        onClick = onClick
    )
}

/**
 * Rows and add buttons both call this spacer, so every entry gets the same 12dp gap whichever kind
 * of row came before it.
 */
@Stable
@Composable
private fun PlaceItemSpacer(visible: Boolean) {
    if (visible) {
        Spacer(
            Modifier
                .fillMaxWidth()
                .height(12.dp)
        )
    }
}
