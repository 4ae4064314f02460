package com.galnero.my.family.ui.screens.onboarding

class BoardPermissionsScreenBoardPermissionsScreenClosure5x1x3x1(
    private val askActivityRecognition:()->Unit
) : Function0<Unit>{

    /**
     * Forwards straight to the activity recognition request.
     */
    override fun invoke() {
        askActivityRecognition()
    }
}
