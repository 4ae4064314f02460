package com.galnero.my.family.ui

import com.galnero.my.family.util.AppLogger

/**
 * File-level logger shared by everything in this package.
 */
internal val log = AppLogger(BaseAppActivity::class)
