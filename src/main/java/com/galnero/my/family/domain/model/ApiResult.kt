/*
 * Pairs a value with the sandwich response it came from, exposing a status code only for HTTP
 * error failures.
 */
package com.galnero.my.family.domain.model

import com.skydoves.sandwich.ApiResponse
import com.skydoves.sandwich.StatusCode

data class ApiResult<T>(
    val value: T,
    val error: ApiResponse<out Any>,
) {
    val errorCode: StatusCode?
        get() = (error as? ApiResponse.Failure.Error)?.statusCode

    val errorCode400x: Boolean
        get() = errorCode?.let { it.code in 400..499 } ?: false
}
