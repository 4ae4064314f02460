/*
 * Enumerates the selectable avatar icons, each with a numeric id, and maps stored ids back to
 * icons.
 */
package com.galnero.my.family.data.local.entity

import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList

/**
 * Implementing ImmutableUiItem marks the icons as stable for Compose.
 */
enum class AvatarIcon(val id: Int) : ImmutableUiItem {
    MAN1(0),
    WOMAN1(1),
    GIRL1(2),
    MAN2(3),
    WOMAN2(4),
    BOY1(5),
    GHOST(6),
    BOY2(7),
    MAN3(8),
    PANDA(9),
    WOMAN3(10),
    UNICORN(11),
    GHOST2(12);

    companion object {

        /**
         * MAN2, with id 3, is the fallback used by getById.
         */
        val defaultIcon: AvatarIcon get() = MAN2

        fun getById(id: Int?): AvatarIcon {
            // Unknown or null ids fall back to the default icon.
            return entries.firstOrNull { it.id == id } ?: defaultIcon
        }

        /**
         * Builds a fresh immutable list of all entries, in declaration order, on every access.
         */
        val immutableList: ImmutableList<AvatarIcon> get() {
            return entries.asSequence().toImmutableList()
        }
    }
}
