package com.galnero.my.family.ui.screens.onboarding

/**
 * A no-op callback, for a handler slot that needs no action here.
 */
object BoardLoginScreenBoardLoginScreenClosure5 : Function0<Unit> {

    override fun invoke() {
    }
}
