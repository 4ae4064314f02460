/*
 * A private singleton function object whose invoke does nothing.
 */
package com.galnero.my.family.ui.modal

private object SettingsItemSwitchAction : () -> Unit {
    override fun invoke() {}
}
