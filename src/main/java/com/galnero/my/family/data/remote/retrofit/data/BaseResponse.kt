/*
 * Base shape for responses: a typed data payload plus a success flag.
 */
package com.galnero.my.family.data.remote.retrofit.data

interface BaseResponse<T> {

    val data: T
    val success: Boolean

}
