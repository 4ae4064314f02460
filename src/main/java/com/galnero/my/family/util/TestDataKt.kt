package com.galnero.my.family.util

/**
 * Internal logger used by TestData.
 */
internal val log = AppLogger(TestData::class)
