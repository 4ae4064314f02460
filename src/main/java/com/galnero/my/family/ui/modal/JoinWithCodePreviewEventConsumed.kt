package com.galnero.my.family.ui.modal

// No-op dismiss callback used by the preview.
internal object JoinWithCodePreviewEventConsumed : () -> Unit {
    /**
     * Does nothing, so dismissing in a preview leaves state unchanged.
     */
    override fun invoke() {}
}
