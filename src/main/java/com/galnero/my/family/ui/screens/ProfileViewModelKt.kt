package com.galnero.my.family.ui.screens

import com.galnero.my.family.util.AppLogger

/**
 * Logger tagged with ProfileViewModel and shared by the helpers and collectors in this package.
 */
internal val log = AppLogger(ProfileViewModel::class)
