package com.galnero.my.family.data.local.contact

import com.galnero.my.family.util.AppLogger

/**
 * Shared logger for this package, tagged with ContactsSource.
 */
internal val log = AppLogger(ContactsSource::class)
