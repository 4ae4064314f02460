/*
 * Renders a country picker as a bottom sheet by handing the country list to BaseSelectBottomSheet,
 * with the name as the filter text and the code as the item key. Each entry is drawn by
 * SelectCountryItem as a clickable row of flag, name and phone code, followed by a divider. A tap
 * sends the country through the callback that the base sheet supplies to its item content.
 */
package com.galnero.my.family.ui.modal

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.galnero.my.family.data.local.country.Country
import com.galnero.my.family.ui.theme.MaterialThemeExt
import com.galnero.my.family.util.AppLogger
import com.galnero.my.family.util.PreviewData

import kotlinx.collections.immutable.ImmutableList

private val log = AppLogger("SelectCountryBottomSheet")

@Composable
fun SelectCountryBottomSheet(
    openBottomSheet: Boolean,
    countries: ImmutableList<Country>,
    onCountrySelect: (Country) -> Unit,
    onClose: () -> Unit,
) {
    BaseSelectBottomSheet(
        openBottomSheet = openBottomSheet,
        items = countries,
        onSelect = onCountrySelect,
        filterBy = Country::name,
        keyBy = Country::code,
        onClose = onClose,
        itemContent = { country, onCountrySelect ->
            SelectCountryItem(
                country = country,
                onClick = { onCountrySelect(country) }
            )
        }
    )
}

@Composable
private fun SelectCountryItem(country: Country, onClick: () -> Unit) {
    // The row has a fixed 56 dp height and is clickable as a whole, so a tap on the flag, name or
    // phone code selects the country.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(56.dp)
            .clickable(onClick = onClick),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {

        Text(
            text = country.flag,
            )

        // Weight 1f gives the name all the width left after the flag and phone code, which pushes
        // the phone code to the end edge.
        Text(
            modifier = Modifier
                .weight(1f)
                .padding(start = 12.dp),
            text = country.name,
            style = MaterialTheme.typography.titleMedium,
            color = MaterialTheme.colorScheme.onPrimaryContainer
        )

        Text(
            text = country.phoneCode,
            style = MaterialThemeExt.Typography.labelLargeWeightNormal,
            color = MaterialTheme.colorScheme.onTertiaryContainer,
        )

    }
    // The divider is emitted as a sibling after the Row, so where it lands depends on the layout
    // BaseSelectBottomSheet places item content in.
    Divider(
        modifier = Modifier
            .height(1.dp)
            .fillMaxWidth(),
        color = MaterialTheme.colorScheme.tertiary,
    )
}

@Preview
@Composable
fun SelectCountryPreview() {
    // Shows the sheet open with sample countries and callbacks that do nothing.
    SelectCountryBottomSheet(
        openBottomSheet = true,
        countries = PreviewData.countries,
        onCountrySelect = { },
        onClose = {}
    )
}
