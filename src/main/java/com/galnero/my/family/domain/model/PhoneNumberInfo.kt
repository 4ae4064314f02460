/*
 * Holds a number and its country; fullNumber prefixes the country's phone code with no separator.
 */
package com.galnero.my.family.domain.model

import com.galnero.my.family.data.local.country.Country

data class PhoneNumberInfo(
    val number: String,
    val country: Country
) {
    val fullNumber: String
        get() = country.phoneCode + number
}
