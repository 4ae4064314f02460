@file:JvmName("NotificationsRepositoryKt")

package com.galnero.my.family.data.repository

import com.galnero.my.family.util.AppLogger

/**
 * One logger shared by every file in this package that refers to log.
 */
internal val log = AppLogger(NotificationsRepository::class)
