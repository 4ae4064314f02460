/*
 * Permission-result handler that loads contacts only when access was granted; a denial does
 * nothing.
 */
package com.galnero.my.family.ui.screens

internal class StatisticsContactsPermissionResult(
    private val loadContacts: () -> Unit,
) : Function1<Boolean, Unit> {
    override fun invoke(permitted: Boolean) {
        if (permitted) loadContacts.invoke()
    }
}
