@file:JvmName("PaymentViewModelKt")

package com.galnero.my.family.ui.screens

import com.galnero.my.family.util.AppLogger

/**
 * Internal, so any code in this module can use this logger.
 */
internal val log = AppLogger(PaymentViewModel::class)
