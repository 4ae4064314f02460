/*
 * Wraps a cancel callback as a Function0 object that forwards invoke() to it.
 */
package com.galnero.my.family.ui.components

internal class AppAlertDialogCancel(private val onCancel: () -> Unit) : Function0<Unit> {
    override fun invoke() = onCancel()
}
