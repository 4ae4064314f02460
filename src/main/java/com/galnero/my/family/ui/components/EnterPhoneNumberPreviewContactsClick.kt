/*
 * A shared callback whose invoke does nothing, for any parameter expecting () -> Unit.
 */
package com.galnero.my.family.ui.components

internal object EnterPhoneNumberPreviewContactsClick : () -> Unit {
    override fun invoke() {}
}
