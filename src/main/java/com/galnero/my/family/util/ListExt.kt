/*
 * List helpers that return new lists and leave the receiver unchanged.
 */
package com.galnero.my.family.util

inline fun <T> List<T>.prepend(e: T) = buildList(capacity = size + 1) {

    add(e)
    addAll(this@prepend)

}

fun <T> List<T>.replace(index: Int, item: T) = toMutableList().apply {
    set(index, item)
}
