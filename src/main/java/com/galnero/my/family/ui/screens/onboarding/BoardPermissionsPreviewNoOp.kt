/*
 * Empty callback object: invoking it does nothing and returns Unit, so it can fill any no-argument
 * callback slot.
 */
package com.galnero.my.family.ui.screens.onboarding

object BoardPermissionsPreviewNoOp : Function0<Unit>{

    override fun invoke() {
    }
}
