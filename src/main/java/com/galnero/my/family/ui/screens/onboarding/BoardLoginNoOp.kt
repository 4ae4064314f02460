/*
 * Function object that does nothing when invoked, for places that need a no-argument Unit
 * callback.
 */
package com.galnero.my.family.ui.screens.onboarding

object BoardLoginNoOp : Function0<Unit> {

    override fun invoke() {
    }
}
