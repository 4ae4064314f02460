package com.galnero.my.family.ui

import com.galnero.my.family.util.AppLogger

/**
 * Shared logger for the ui package, tagged with the MainActivity class.
 */
internal val log = AppLogger(MainActivity::class)
