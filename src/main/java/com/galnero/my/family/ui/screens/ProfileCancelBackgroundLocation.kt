/*
 * Cancel callback that reports the background location prompt consumed, with the flag true.
 */
package com.galnero.my.family.ui.screens

internal class ProfileCancelBackgroundLocation(private val askBackgroundLocationConsumed: (Boolean) -> Unit) : () -> Unit {
    override fun invoke() {
        askBackgroundLocationConsumed(true)
    }
}
