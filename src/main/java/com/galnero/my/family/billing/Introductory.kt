/*
 * Describes an introductory offer and renders the parts InApp's trial sentence needs: the price or
 * a free label, and the period text.
 */
package com.galnero.my.family.billing

import android.content.Context
import com.galnero.my.family.R

data class Introductory(
    val price: String?,

    val priceCurrencyCode: String?,

    val priceAmount: Float?,

    val billingPeriod: String?
) {

    fun getPriceOrFree(ctx: Context): String? {
        return if (isFreeTrialPeriod) ctx.getString(R.string.free) else price
    }

    val introductoryDays: String?
        get() {
            // Keeps only the digits, so "P7D" gives "7".
            return billingPeriod?.filter { it.isDigit() }
        }

    val isFreeTrialPeriod: Boolean
        get() = priceAmount == 0f

    fun getPeriodText(ctx: Context): String {
        return when (billingPeriod) {
            "P1W" -> ctx.getString(R.string.week)
            "P1M" -> ctx.getString(R.string.month)
            "P3M" -> ctx.getString(R.string.quarterly)
            else -> if (billingPeriod?.startsWith("P") == true && billingPeriod.endsWith("D")) {
                introductoryDays + " " + ctx.getString(R.string.days)
            } else {
                ctx.getString(R.string.year)
            }
        }
    }
}
