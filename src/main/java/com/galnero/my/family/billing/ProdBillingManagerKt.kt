@file:JvmName("ProdBillingManagerKt")

package com.galnero.my.family.billing

import com.galnero.my.family.util.AppLogger

/**
 * One logger for this file, tagged with the ProdBillingManager class.
 */
private val log = AppLogger(ProdBillingManager::class)
