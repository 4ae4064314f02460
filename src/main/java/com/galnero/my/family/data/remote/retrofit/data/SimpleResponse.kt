/*
 * A response whose data can be any value or null, plus a success flag.
 */
package com.galnero.my.family.data.remote.retrofit.data

data class SimpleResponse(
    override val data: Any?,
    override val success: Boolean
) : BaseResponse<Any?>
