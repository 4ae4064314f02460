package com.galnero.my.family.data.local.location

import com.galnero.my.family.util.AppLogger

internal val locationProviderLog = AppLogger(LocationProvider::class)
