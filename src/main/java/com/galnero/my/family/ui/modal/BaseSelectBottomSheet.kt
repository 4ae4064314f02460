/*
 * Shows a searchable, generic selection list in a modal bottom sheet whenever the caller's flag is
 * true. Typed text narrows the items by a case-insensitive prefix match on the string from
 * filterBy. The filtered items, key function, row renderer, selection callback, coroutine scope,
 * sheet state and close callback are all passed to BaseSelectListContent, which builds the
 * LazyColumn's rows. Visibility is controlled only by openBottomSheet, so the caller must flip it
 * to false from onClose.
 */
package com.galnero.my.family.ui.modal

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.galnero.my.family.R
import com.galnero.my.family.ui.components.appTextFieldColors
import com.galnero.my.family.ui.theme.MaterialThemeExt
import com.galnero.my.family.util.AppLogger

import kotlinx.collections.immutable.ImmutableList

/**
 * Tags this file's debug messages with the composable's name.
 */
private val log = AppLogger("BaseSelectBottomSheet")

/**
 * ModalBottomSheet and its sheet state are experimental Material3 APIs, so the opt-in is required.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun <T> BaseSelectBottomSheet(
    openBottomSheet: Boolean,
    items: ImmutableList<T>,
    onSelect: (T) -> Unit,
    filterBy: (T) -> String,
    keyBy: (T) -> Any,
    onClose: () -> Unit,
    itemContent: @Composable (T, () -> Unit) -> Unit
) {
    // The scope is tied to this composition's lifetime and is handed to the list content together
    // with the sheet state.
    val scope = rememberCoroutineScope()
    // skipPartiallyExpanded makes the sheet open straight to full height; confirmValueChange
    // vetoes the half-open state, so the sheet is only expanded or hidden.
    val bottomSheetState = rememberModalBottomSheetState(
        skipPartiallyExpanded = true,
        confirmValueChange = BaseSelectRejectPartiallyExpanded
    )

    // Runs on every recomposition of this composable, not only when the flag changes.
    log.d("openBottomSheet=$openBottomSheet")
    // When the flag is false nothing is composed, so the sheet and the search text below leave the
    // composition.
    if (openBottomSheet) {
        // Swiping down or tapping outside calls onClose; the sheet stays composed until the caller
        // sets openBottomSheet to false.
        ModalBottomSheet(
            onDismissRequest = onClose,
            sheetState = bottomSheetState,
            shape = RoundedCornerShape(10.dp),
            containerColor = MaterialTheme.colorScheme.primaryContainer
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 20.dp, end = 20.dp, top = 0.dp, bottom = 0.dp)
            ) {
                // Remembered inside the sheet content, so the query starts empty each time the
                // sheet is reopened.
                var search by remember { mutableStateOf("") }
                TextField(
                    value = search,
                    onValueChange = { search = it },
                    modifier = Modifier.fillMaxWidth(),
                    textStyle = MaterialThemeExt.Typography.labelMediumWeightLight,
                    placeholder = {
                        Text(
                            text = stringResource(R.string.search),
                            style = MaterialThemeExt.Typography.labelMediumWeightLight
                        )
                    },
                    leadingIcon = {
                        Icon(
                            imageVector = Icons.Default.Search,
                            tint = MaterialTheme.colorScheme.tertiary,
                            contentDescription = "Search"
                        )
                    },
                    singleLine = true,
                    shape = RoundedCornerShape(10.dp),
                    colors = appTextFieldColors(
                        containerColor = MaterialTheme.colorScheme.tertiary,
                        contentColor = MaterialTheme.colorScheme.onTertiaryContainer
                    )
                )

                // Both sides are uppercased, so the match ignores case: the query "an" becomes
                // "AN" and matches "Anna" through "ANNA". An empty query matches every item,
                // because startsWith("") is true. The filter is recomputed on each recomposition
                // rather than cached.
                val searchText = search.uppercase()
                val filteredItems = items.filter {
                    filterBy(it).uppercase().startsWith(searchText)
                }

                LazyColumn(
                    modifier = Modifier.padding(top = 16.dp),
                    content = BaseSelectListContent(
                        filteredItems,
                        keyBy,
                        itemContent,
                        onSelect,
                        scope,
                        bottomSheetState,
                        onClose
                    )
                )
                // A weighted Box with fill set to true takes up whatever vertical space the Column
                // has left below the list.
                Box(modifier = Modifier
                    .weight(1f, true)
                    .fillMaxWidth())
            }
        }
    }
}

/**
 * The single row the select list shows when the search matches no item.
 */
@Composable
internal fun BaseSelectBottomSheetNothingFound() {
    Text(
        modifier = Modifier.padding(vertical = 16.dp),
        text = stringResource(R.string.nothing_found),
        style = MaterialTheme.typography.titleMedium,
        color = MaterialTheme.colorScheme.onTertiaryContainer
    )
}
