/*
 * Country pick callback that writes the chosen country into the shared state, replacing any
 * earlier choice.
 */
package com.galnero.my.family.ui.screens

import androidx.compose.runtime.MutableState
import com.galnero.my.family.data.local.country.Country

internal class ProfileSelectCountry(private val countryState: MutableState<Country?>) : (Country) -> Unit {
    override fun invoke(country: Country) {
        countryState.value = country
    }
}
