/*
 * Models a purchasable product and turns its price, billing period and optional introductory offer
 * into display text. getFullPriceText puts the offer sentence from Introductory before the regular
 * price line. Period codes P1W, P1M and P3M pick string resources, and any other code, including
 * null, is treated as a year.
 */
package com.galnero.my.family.billing

import android.content.Context
import com.galnero.my.family.R

data class InApp(
    val productId: String,
    val name: String,
    val price: String?,
    val priceCurrencyCode: String?,
    val priceAmount: Float?,
    val billingPeriod: String?,
    val introductory: Introductory?,
) {

    fun getFullPriceText(ctx: Context): String {
        // For example, a weekly product priced "4.99" with a trial gives the trial sentence, a
        // space, then "4.99/" plus the week string. Without a trial it gives only the price part.
        return getIntroductoryInfo(ctx) + getPriceText(ctx)
    }

    val titleByPeriod: Int
        get() {
            return when (billingPeriod) {
                "P1W" -> R.string.one_week
                "P1M" -> R.string.one_month
                "P3M" -> R.string.one_quarter
                else -> R.string.one_year
            }
        }

    private fun getPriceText(ctx: Context): String {
        return price + "/" + ctx.getString(
            when (billingPeriod) {
                "P1W" -> R.string.week
                "P1M" -> R.string.month
                "P3M" -> R.string.quarter
                else -> R.string.year
            }
        )
    }

    private fun getIntroductoryInfo(ctx: Context): String {
        // The return inside apply leaves getIntroductoryInfo, so the empty string below is reached
        // only when there is no offer.
        introductory?.apply {
            return ctx.getString(
                R.string.pay_trial_for,
                getPeriodText(ctx),
                getPriceOrFree(ctx)
            ) + " "
        }
        return ""
    }

    // The price rounded to the nearest cent (4.99f gives 4.99).
    val priceAmountRounded: Double?
        get() = priceAmount?.let { Math.round(it * 100) / 100.0 }

    /**
     * False when there is no introductory offer.
     */
    val freeTrialPeriod: Boolean
        get() = introductory?.isFreeTrialPeriod ?: false
}
