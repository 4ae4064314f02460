/*
 * Provides fixed sample countries and contacts for Compose previews, returned as immutable lists.
 */
package com.galnero.my.family.util

import androidx.compose.runtime.Stable
import com.galnero.my.family.data.local.contact.Contact
import com.galnero.my.family.data.local.country.Country
import com.galnero.my.family.data.local.country.LatLngUi
import com.google.android.gms.maps.model.LatLng
import java.time.LocalDateTime
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toImmutableList

@Stable
object PreviewData {

    /**
     * createdAt is set once, when the object is initialised, so every copy carries the same
     * timestamp.
     */
    private val sampleCountry: Country =
        Country(
            "USA",
            "🇺🇸",
            "+1",
            "us",
            LatLngUi(
                data = LatLng(37.09024, -95.712891),
                createdAt = LocalDateTime.now(),
                bearing = null
            )

        )


    val country: Country
        get() =
            sampleCountry


    /**
     * Each access builds a new list of 20 copies. Copy n gets the sample code with n appended, for
     * n from 0 to 19.
     */
    val countries: ImmutableList<Country>
        get() {

            val list = mutableListOf<Country>()
            repeat(20) {
                list += { sampleCountry.copy(code = sampleCountry.code + it) }.invoke()
            }

            return list.toImmutableList()

        }


    /**
     * Each access builds 20 contacts with ids "0" to "19", all with the same name, and one number
     * each, from "055555" to "1955555".
     */
    val contacts: ImmutableList<Contact>
        get() {

            val list = mutableListOf<Contact>()
            repeat(20) {
                list += Contact(it.toString(), "Adam Ericsson", persistentListOf("${it}55555"))
            }

            return list.toImmutableList()

        }

}
