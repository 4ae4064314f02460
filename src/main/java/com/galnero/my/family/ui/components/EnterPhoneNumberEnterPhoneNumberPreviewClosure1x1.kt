package com.galnero.my.family.ui.components

/**
 * No-op callback object, so each use shares one instance with no captured state.
 */
internal object EnterPhoneNumberEnterPhoneNumberPreviewClosure1x1 : () -> Unit {
    override fun invoke() {}
}
