/*
 * Return the given value only when the receiver is null or false, else null.
 */
package com.galnero.my.family.util

fun <T> Any?.takeNullOrIfNullValue(value: T?): T? =
    if(this == null) value else null

fun <T> Boolean.takeValueIfFalseElseNull(value: T?): T? =
    if(this) null else value
