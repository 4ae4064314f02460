package com.galnero.my.family.data.repository

import com.galnero.my.family.util.AppLogger

/**
 * Private to this file and created once from the UsersRepository class.
 */
private val log = AppLogger(UsersRepository::class)
