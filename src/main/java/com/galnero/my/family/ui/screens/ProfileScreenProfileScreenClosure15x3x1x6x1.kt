package com.galnero.my.family.ui.screens

internal class ProfileScreenProfileScreenClosure15x3x1x6x1(private val closeSheet: () -> Unit) : () -> Unit {
    /**
     * Forwards straight to closeSheet.
     */
    override fun invoke() = closeSheet()
}
