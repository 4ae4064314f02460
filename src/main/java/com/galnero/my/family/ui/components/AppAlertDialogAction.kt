/*
 * Wraps an action callback as a Function0 object that forwards invoke() to it.
 */
package com.galnero.my.family.ui.components

internal class AppAlertDialogAction(private val onAction: () -> Unit) : Function0<Unit> {
    override fun invoke() = onAction()
}
