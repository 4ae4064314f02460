/*
 * Wraps PlacesViewModel.onAppErrorConsumed as a no-argument callback for the UI.
 */
package com.galnero.my.family.ui.screens

internal class PlacesAppErrorConsumed(private val viewModel: PlacesViewModel) : () -> Unit {
    override fun invoke(): Unit = viewModel.onAppErrorConsumed()
}
