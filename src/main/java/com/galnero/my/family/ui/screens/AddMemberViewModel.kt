/*
 * Abstract ViewModel base that lets subclasses build a NewMemberSpec from the current members, an
 * optional cached spec and the invite flag, with countries read from the injected countriesSource.
 */
package com.galnero.my.family.ui.screens

import androidx.lifecycle.ViewModel

import com.galnero.my.family.data.local.contact.ContactsSource
import com.galnero.my.family.data.local.country.CountriesSource
import com.galnero.my.family.data.local.country.Country
import com.galnero.my.family.data.remote.retrofit.data.MemberOrRequest

import kotlinx.collections.immutable.ImmutableList

abstract class AddMemberViewModel constructor(
    protected val countriesSource: CountriesSource,
    protected val contactsSource: ContactsSource
): ViewModel() {
    protected fun getNewMemberSpec(
        users: List<MemberOrRequest>, cached: NewMemberSpec? = null, addMemberByInvite: Boolean,
    ): NewMemberSpec = NewMemberSpec.getNewMemberSpec(users, cached, addMemberByInvite, ::loadCountries)

    /**
     * Passed as a function reference, so the countries list is read only when no cached spec
     * supplies one.
     */
    private fun loadCountries(): ImmutableList<Country> = countriesSource.countries
}
