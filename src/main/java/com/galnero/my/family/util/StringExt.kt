/*
 * Title-cases only a lowercase first character, so "hello world" becomes "Hello world"; empty
 * strings are returned unchanged.
 */
package com.galnero.my.family.util

import java.util.Locale

fun String.titleCaseFirstChar() = if (isNotEmpty())
    "${(this[0].run { if (isLowerCase()) titlecase(Locale.getDefault()) else toString() })}${
        substring(1)
    }"
else this
