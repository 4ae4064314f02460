package com.galnero.my.family.ui.screens

import com.galnero.my.family.util.AppLogger

// Shared logger for the profile screen code.
private val log = AppLogger("ProfileScreen")
