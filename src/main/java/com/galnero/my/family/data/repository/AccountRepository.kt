package com.galnero.my.family.data.repository

import com.galnero.my.family.util.AppLogger

/**
 * File-level logger tagged with AccountRepository, shared by code in this file.
 */
private val log = AppLogger(AccountRepository::class)
