/*
 * Provides a single shared no-argument callback that does nothing when invoked.
 */
package com.galnero.my.family.ui.screens

internal object ProfileIgnoreRestartConsumed : () -> Unit {
    /**
     * Each call returns Unit immediately, with no side effects.
     */
    override fun invoke() = Unit
}
