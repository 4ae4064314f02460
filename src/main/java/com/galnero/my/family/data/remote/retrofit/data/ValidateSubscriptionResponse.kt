/*
 * Response carrying a SubscriptionPurchase as its data, along with a success flag.
 */
package com.galnero.my.family.data.remote.retrofit.data

data class ValidateSubscriptionResponse(
    override val data: SubscriptionPurchase,
    override val success: Boolean
) : BaseResponse<SubscriptionPurchase>
