/*
 * Maps each PlaceIcon to the values the UI and data layers need: a drawable, a display-name string
 * resource, a type string, a theme colour and that colour's hue. Place.placeIcon connects a remote
 * Place to these values through its icon id. Every when is exhaustive, except for type.
 */
package com.galnero.my.family.util

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.ui.graphics.Color
import com.galnero.my.family.R
import com.galnero.my.family.data.local.entity.PlaceIcon
import com.galnero.my.family.data.remote.retrofit.data.Place
import com.galnero.my.family.ui.theme.blue
import com.galnero.my.family.ui.theme.green
import com.galnero.my.family.ui.theme.purple
import com.galnero.my.family.ui.theme.yellow

@get:DrawableRes
val PlaceIcon.resId
    get() = when (this) {
        PlaceIcon.HOME -> R.drawable.ic_home
        PlaceIcon.SCHOOL -> R.drawable.ic_school
        PlaceIcon.OFFICE -> R.drawable.ic_office
        PlaceIcon.GYM -> R.drawable.ic_gym
        PlaceIcon.COFFEE_SHOP -> R.drawable.ic_coffee_shop
        PlaceIcon.CINEMA -> R.drawable.ic_cinema
        PlaceIcon.BUS_STATION -> R.drawable.ic_bus_station
        PlaceIcon.SHOPPING_MALL -> R.drawable.ic_shopping_mall
        PlaceIcon.RESTAURANT -> R.drawable.ic_restaurant
        PlaceIcon.FAVORITE -> R.drawable.ic_favorite
        PlaceIcon.HOSPITAL -> R.drawable.ic_hospital
        PlaceIcon.SAVED -> R.drawable.ic_saved
    }


@get:StringRes
val PlaceIcon.nameResId
    get() = when (this) {
        PlaceIcon.HOME -> R.string.place_home
        PlaceIcon.SCHOOL -> R.string.place_school
        PlaceIcon.OFFICE -> R.string.place_office
        PlaceIcon.GYM -> R.string.place_gym
        PlaceIcon.COFFEE_SHOP -> R.string.place_coffee
        PlaceIcon.CINEMA -> R.string.place_cinema
        PlaceIcon.BUS_STATION -> R.string.place_bus
        PlaceIcon.SHOPPING_MALL -> R.string.place_mall
        PlaceIcon.RESTAURANT -> R.string.place_restaurant
        PlaceIcon.FAVORITE -> R.string.place_fav
        PlaceIcon.HOSPITAL -> R.string.place_hospital
        PlaceIcon.SAVED -> R.string.places_saved
    }

/**
 * Only HOME, SCHOOL and OFFICE get their own type; the other nine icons all map to "other".
 */
val PlaceIcon.type: String
    get() = when (this) {
        PlaceIcon.HOME -> "home"
        PlaceIcon.SCHOOL -> "school"
        PlaceIcon.OFFICE -> "office"
        else -> "other"
    }


/**
 * Colours cycle blue, yellow, green, purple through groups of four icons, so for example HOME,
 * COFFEE_SHOP and RESTAURANT all share blue.
 */
val PlaceIcon.color: Color
    get() = when (this) {
        PlaceIcon.HOME -> blue
        PlaceIcon.SCHOOL -> yellow
        PlaceIcon.OFFICE -> green
        PlaceIcon.GYM -> purple

        PlaceIcon.COFFEE_SHOP -> blue
        PlaceIcon.CINEMA -> yellow
        PlaceIcon.BUS_STATION -> green
        PlaceIcon.SHOPPING_MALL -> purple

        PlaceIcon.RESTAURANT -> blue
        PlaceIcon.FAVORITE -> yellow
        PlaceIcon.HOSPITAL -> green
        PlaceIcon.SAVED -> purple
    }


/**
 * Takes element 0 of the array that colorToHSV returns for the icon's colour, so icons with the
 * same colour also share a hue.
 */
val PlaceIcon.hue get() = colorToHSV(color)[0]


/**
 * The lookup from the Place's icon field is done by PlaceIcon.getById.
 */
val Place.placeIcon get() = PlaceIcon.getById(icon)
