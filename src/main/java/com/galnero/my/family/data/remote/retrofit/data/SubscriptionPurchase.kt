/*
 * A subscription purchase record. Every field is nullable, so Gson leaves a field null when its
 * key is missing from the JSON. @SerializedName maps the snake_case keys.
 */
package com.galnero.my.family.data.remote.retrofit.data

import com.google.gson.annotations.SerializedName

data class SubscriptionPurchase(
    val id: Int?,
    val user: Int?,
    val token: String?,
    @SerializedName("package_name")
    val packageName: String?,
    @SerializedName("subscription_id")
    val subscriptionId: String?,
    val platform: String?,
    @SerializedName("validation_status")
    val validationStatus: String?,
)
