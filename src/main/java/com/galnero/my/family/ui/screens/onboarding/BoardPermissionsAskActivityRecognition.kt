/*
 * Wraps a no-argument callback in a named function object; invoking it just calls the stored
 * callback.
 */
package com.galnero.my.family.ui.screens.onboarding

class BoardPermissionsAskActivityRecognition(
    private val askActivityRecognition:()->Unit
) : Function0<Unit>{

    override fun invoke() {
        askActivityRecognition()
    }
}
