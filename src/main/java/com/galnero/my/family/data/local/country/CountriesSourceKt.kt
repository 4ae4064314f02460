package com.galnero.my.family.data.local.country

/**
 * Asset file parsed by CountriesSource as a list of countries.
 */
internal const val ASSET_NAME = "countries.json"
