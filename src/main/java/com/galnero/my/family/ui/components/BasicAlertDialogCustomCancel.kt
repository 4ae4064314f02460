/*
 * Holds the cancel callback as a Function0 and serves as the cancel row's click handler in the
 * custom dialog content.
 */
package com.galnero.my.family.ui.components

internal class BasicAlertDialogCustomCancel(private val onCancel: () -> Unit) : Function0<Unit> {
    override fun invoke() = onCancel()
}
