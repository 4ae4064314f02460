/*
 * A shared () -> Unit callback whose invoke does nothing when called.
 */
package com.galnero.my.family.ui.components

internal object EnterPhoneNumberPreviewCountryCodeClick : () -> Unit {
    override fun invoke() {}
}
