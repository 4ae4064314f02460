/*
 * Holds a private callback object whose invoke does nothing.
 */
package com.galnero.my.family.ui.modal

private object InviteCodeResultPreviewClose : () -> Unit {
    override fun invoke() {
    }
}
