/*
 * Logs failed ApiResponse values as non-fatals, then unwraps them to the value, to null, or to a
 * thrown error, so callers can unwrap and report in one call.
 */
package com.galnero.my.family.data.remote.retrofit.util

import com.galnero.my.family.FmlyApp
import com.skydoves.sandwich.ApiResponse
import com.skydoves.sandwich.getOrNull
import com.skydoves.sandwich.getOrThrow

fun <T> ApiResponse<out T>.getOrNullAndLogFailure() = logFailure().getOrNull()
fun <T> ApiResponse<out T>.getOrThrowFailure() = logFailure().getOrThrow()

fun <T> ApiResponse<out T>.logFailure(skipThrow: Boolean = true): ApiResponse<T> {
    if (this is ApiResponse.Failure.Exception) {
        FmlyApp.logNonFatal(RuntimeException("response exception: ${this.exception.message}", this.exception), skipThrow)
    }
    if (this is ApiResponse.Failure.Error) {
        FmlyApp.logNonFatal(RuntimeException("response error: statusCode = $statusCode, $this"), skipThrow)
    }
    // Returns this same response; the cast only drops the out projection so getOrNull and
    // getOrThrow see ApiResponse<T>.
    @Suppress("UNCHECKED_CAST")
    return this as ApiResponse<T>
}
