/*
 * Wraps the given close callback in a function object that delegates directly.
 */
package com.galnero.my.family.ui.screens

internal class ProfileCloseSheet(private val closeSheet: () -> Unit) : () -> Unit {
    /**
     * Forwards straight to closeSheet.
     */
    override fun invoke() = closeSheet()
}
