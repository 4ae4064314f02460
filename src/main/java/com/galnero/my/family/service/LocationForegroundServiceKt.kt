package com.galnero.my.family.service

import com.galnero.my.family.util.AppLogger

/**
 * File-level logger shared by everything in this package.
 */
internal val log = AppLogger(LocationForegroundService::class)
