/*
 * Builds the sheet for adding a custom place by setting up the shared
 * BaseAddWithIconBottomSheetStandard with place-specific titles, icons and callbacks. The starting
 * icon is the caller's selection or the default, and the starting name is that icon's localized
 * name. Picking an icon in the slider updates the sheet's icon state, replaces the name with the
 * new icon's name and reports the choice through onIconChange.
 */
package com.galnero.my.family.ui.modal

import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.galnero.my.family.R
import com.galnero.my.family.data.local.entity.PlaceIcon
import com.galnero.my.family.ui.components.SimpleImageSlider
import com.galnero.my.family.util.nameResId
import com.galnero.my.family.util.resId

// Bottom sheet for creating a custom place (name + icon)
@Composable
fun AddPlaceBottomSheet(
    selectedIcon: PlaceIcon? = null,
    onAddPlace: (placeName: String, icon: PlaceIcon) -> Unit,
    onIconChange: (icon: PlaceIcon) -> Unit,
    bottomPadding: Dp,
) {
    // remember keeps the same requester object across recompositions, so the base sheet always
    // gets one stable instance.
    val bringIntoViewRequester = remember { mutableStateOf(BringIntoViewRequester()) }
    val context = LocalContext.current
    // A null selection falls back to PlaceIcon.defaultIcon, so the sheet always opens with an icon
    // to show and to name the place after.
    val defaultIcon = selectedIcon ?: PlaceIcon.defaultIcon
    // With no selection, the name field starts with the default icon's localized name rather than
    // being empty.
    val defaultName = context.getString(defaultIcon.nameResId)

    // The base sheet owns the icon state and name editing; this call passes configuration and
    // lambdas, and the slider reaches that state only through iconState and updateName.
    BaseAddWithIconBottomSheetStandard(
        initialIcon = defaultIcon,
        initialName = defaultName,
        titleResId = R.string.add_custom_place,
        buttonTextId = R.string.add_created_place,
        namePlaceholderResId = null,
        nameImeAction = ImeAction.Done,
        onAdd = onAddPlace,
        imageSlider = { outerPadding, iconState, updateName ->
            SimpleImageSlider(
                items = PlaceIcon.immutableList,
                selectedItem = iconState.value,
                onItemSelect = {
                    iconState.value = it
                    updateName(context.getString(it.nameResId))
                    onIconChange(it)
                },
                itemWidth = 46.dp,
                parentHorizontalPadding = outerPadding,
                getItemResId = { it.resId },
            )
        },
        textFieldBottomPadding = 0.dp,
        bringIntoViewRequester = bringIntoViewRequester,
        bottomPadding = bottomPadding,
        applyBringIntoView = true,
        bottomContent = { onClose ->
            IconButton(onClick = onClose) {
                Icon(Icons.Default.Close, contentDescription = null)
            }
        }
    )
}
