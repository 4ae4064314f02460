/*
 * Defines the fixed set of place icons, each tied to an integer id, with id lookup that falls back
 * to CINEMA for unknown ids and an immutable list of all icons.
 */
package com.galnero.my.family.data.local.entity

import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList

/**
 * The ids do not follow declaration order, so lookups go by id, never by ordinal.
 */
enum class PlaceIcon(val id: Int) : ImmutableUiItem {
    HOME(6),
    SCHOOL(9),
    OFFICE(3),
    GYM(7),
    COFFEE_SHOP(4),
    CINEMA(5),
    BUS_STATION(11),
    SHOPPING_MALL(8),
    RESTAURANT(10),
    FAVORITE(2),
    HOSPITAL(12),
    SAVED(1);

    companion object {

        val defaultIcon: PlaceIcon
            get() = CINEMA

        // Unknown ids fall back to the default icon
        fun getById(id: Int): PlaceIcon {
            // A linear scan: getById(6) returns HOME, while getById(0) matches nothing and returns
            // CINEMA; if two entries ever shared an id, the first declared would win.
            return entries.firstOrNull { it.id == id } ?: defaultIcon
        }

        /**
         * Built anew on each access, in declaration order from HOME to SAVED.
         */
        val immutableList: ImmutableList<PlaceIcon>
            get() = entries.asSequence().toImmutableList()
    }
}
