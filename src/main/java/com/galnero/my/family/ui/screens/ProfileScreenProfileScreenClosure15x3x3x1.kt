package com.galnero.my.family.ui.screens

internal class ProfileScreenProfileScreenClosure15x3x3x1(private val askBackgroundLocationConsumed: (Boolean) -> Unit) : () -> Unit {
    override fun invoke() {
        // Marks the background location prompt as consumed so it is not shown again.
        askBackgroundLocationConsumed(true)
    }
}
