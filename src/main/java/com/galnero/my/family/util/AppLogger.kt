/*
 * Wraps android.util.Log with a fixed tag. Every call is skipped while ENABLED is false, so as the
 * constant stands nothing is logged.
 */
package com.galnero.my.family.util

import android.util.Log
import kotlin.reflect.KClass

class AppLogger(
    private val tag: String
) {

    /**
     * The tag is the class's simple name; requireNotNull throws when the class has none, such as
     * an anonymous object.
     */
    constructor(kClass: KClass<*>) : this(requireNotNull(kClass.simpleName))

    fun d(msg: String) {
        if(ENABLED) Log.d(tag, msg)
    }

    fun i(msg: String) {
        if(ENABLED) Log.i(tag, msg)
    }

    fun w(msg: String) {
        if(ENABLED) Log.w(tag, msg)
    }

    fun e(msg: String) {
        if(ENABLED) Log.e(tag, msg)
    }

    fun e(msg: String, e: Throwable) {
        if(ENABLED) Log.e(tag, msg, e)
    }

    fun e(e: Throwable) {
        if(ENABLED) Log.e(tag, e.message, e)
    }

    companion object {

        private const val ENABLED = false
    }
}
