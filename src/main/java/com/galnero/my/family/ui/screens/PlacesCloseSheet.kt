/*
 * Wraps a supplied close-sheet function as a named no-argument callback.
 */
package com.galnero.my.family.ui.screens

internal class PlacesCloseSheet(private val closeSheet: () -> Unit) :
    () -> Unit {
    override fun invoke(): Unit = closeSheet()
}
