/*
 * One aggregated row holding a nullable sum read from together_duration__sum.
 */
package com.galnero.my.family.data.remote.retrofit.data

import com.google.gson.annotations.SerializedName

data class AggregatedHourStatistic(
    @SerializedName("together_duration__sum") val togetherSum: Long?
)
