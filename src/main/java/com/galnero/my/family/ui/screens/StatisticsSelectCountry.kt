/*
 * Builds a callback that writes the picked country into the shared country state, replacing any
 * earlier choice.
 */
package com.galnero.my.family.ui.screens

import androidx.compose.runtime.MutableState
import com.galnero.my.family.data.local.country.Country

internal fun StatisticsSelectCountry(
    countryState: MutableState<Country?>,
): (Country) -> Unit = {
    countryState.value = it
}
