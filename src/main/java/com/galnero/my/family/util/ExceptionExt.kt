/*
 * Reports the message as non-fatal, then always throws a CancellationException.
 */
package com.galnero.my.family.util

import com.galnero.my.family.FmlyApp

import java.util.concurrent.CancellationException

fun throwCancelException(msg: String): Nothing {
    FmlyApp.logNonFatal(msg)
    throw CancellationException(msg)
}
