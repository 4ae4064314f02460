/*
 * Turns a sandwich ApiResponse into a log string: the data text on success, the library message on
 * either failure.
 */
package com.galnero.my.family.util

import com.skydoves.sandwich.ApiResponse
import com.skydoves.sandwich.message

fun <T> ApiResponse<out T>.getLogMessage(): String {
    return when (this) {
        is ApiResponse.Success -> data.toString()
        is ApiResponse.Failure.Error -> message()
        is ApiResponse.Failure.Exception -> message()
    }
}
