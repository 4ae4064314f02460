/*
 * Holds a share code with the sharer's name and an optional phone number.
 */
package com.galnero.my.family.domain.model

data class ShareCodeInfo(
    val code: String,
    val phoneNumber: String?,
    val name: String
)
