/*
 * Provides a shared close callback that does nothing when invoked.
 */
package com.galnero.my.family.ui.modal

internal object BaseAddWithIconCloseNoOp : () -> Unit {
    override fun invoke() {}
}
