/*
 * Loads the bundled countries JSON asset with Gson and keeps the result as an immutable list.
 * build maps each CountryJson to a Country, converting coordinates with toLatLngUi. findCountry
 * then looks entries up by code.
 */
package com.galnero.my.family.data.local.country

import android.content.Context

import com.galnero.my.family.util.readJsonFromAsset
import com.galnero.my.family.util.toLatLngUi
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList

class CountriesSource private constructor(val countries: ImmutableList<Country>) {

    /**
     * Lookup is case-insensitive on input only: "de" matches "DE". An unknown code falls back to
     * the first entry, and an empty list throws NoSuchElementException.
     */
    fun findCountry(code: String): Country = countries.firstOrNull { it.code == code.uppercase() }
        ?: countries.first()

    companion object {
        fun build(ctx: Context): CountriesSource {
            return CountriesSource(getCountriesAndTransform(ctx))
        }

        private fun getCountriesAndTransform(ctx: Context): ImmutableList<Country> =
            getCountriesList(ctx).map {
                Country(
                    name = it.name,
                    flag = it.flag,
                    phoneCode = it.phoneCode,
                    code = it.code,
                    location = requireNotNull(it.location).toLatLngUi(),
                    locations = it.locations
                        ?.map { latLng -> latLng.toLatLngUi() }
                        ?.toImmutableList()
                )
            }.toImmutableList()

        private fun getCountriesList(ctx: Context): List<CountryJson> =
            Gson().fromJson(
                ctx.readJsonFromAsset(ASSET_NAME),
                object : TypeToken<List<CountryJson>>() {}.type
            )
    }
}

internal const val ASSET_NAME = "countries.json"
