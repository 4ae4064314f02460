package com.galnero.my.family.ui.screens

import com.galnero.my.family.util.AppLogger

/**
 * Private to this file and tagged with PlacesViewModel, so top-level helpers here log under the
 * view model's name.
 */
private val log = AppLogger(PlacesViewModel::class)
