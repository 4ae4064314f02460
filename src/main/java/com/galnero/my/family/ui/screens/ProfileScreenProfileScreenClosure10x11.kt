package com.galnero.my.family.ui.screens

import com.galnero.my.family.domain.model.MapMode

internal class ProfileScreenProfileScreenClosure10x11(private val receiver: ProfileViewModel) :
    Function1<MapMode, Unit> {
    override fun invoke(p1: MapMode) {
        // Passes the chosen map mode directly to the view model.
        receiver.changeMapMode(p1)
    }

}
