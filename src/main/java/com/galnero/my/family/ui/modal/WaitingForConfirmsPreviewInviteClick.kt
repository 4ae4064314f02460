/*
 * Shared singleton handler with no arguments that does nothing when called.
 */
package com.galnero.my.family.ui.modal

internal object WaitingForConfirmsPreviewInviteClick : () -> Unit {
    override fun invoke() {}
}
