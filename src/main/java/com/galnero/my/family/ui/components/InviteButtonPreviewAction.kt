package com.galnero.my.family.ui.components

/**
 * No-op click handler used by the invite button preview.
 */
private object InviteButtonPreviewAction : () -> Unit {
    /**
     * Does nothing, so tapping the previewed invite button has no effect.
     */
    override fun invoke() {
    }

}
