/*
 * Keeps one process-wide navigation target: navigate stores a route string and onBack clears it to
 * null.
 */
package com.galnero.my.family.ui.navigation

import kotlinx.coroutines.flow.MutableStateFlow

object Navigator{
    private var destination: MutableStateFlow<String?> = MutableStateFlow(null)
    fun navigate(destination: String){
        this.destination.value = destination
    }

    fun onBack(){
        this.destination.value = null
    }

    fun getDestination(): MutableStateFlow<String?> = destination
    /**
     * Swaps the flow itself, so anyone still collecting an earlier getDestination result no longer
     * sees later updates.
     */
    fun setDestination(destination: MutableStateFlow<String?>){
        this.destination = destination
    }
}
