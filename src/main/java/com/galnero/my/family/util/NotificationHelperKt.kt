package com.galnero.my.family.util

/**
 * Shared logger for this file, tagged with NotificationHelper.
 */
private val log = AppLogger(NotificationHelper::class)
