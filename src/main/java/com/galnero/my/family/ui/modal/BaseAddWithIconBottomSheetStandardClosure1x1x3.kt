package com.galnero.my.family.ui.modal

/**
 * Shared no-op callback with no state, so a single instance is enough.
 */
internal object BaseAddWithIconBottomSheetStandardClosure1x1x3 : () -> Unit {
    override fun invoke() {}
}
