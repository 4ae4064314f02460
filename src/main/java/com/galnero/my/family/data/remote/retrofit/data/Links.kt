/*
 * Holds the next and previous strings that a paged list reply points to.
 */
package com.galnero.my.family.data.remote.retrofit.data

data class Links(
    val next: String,
    val previous: String,
)
