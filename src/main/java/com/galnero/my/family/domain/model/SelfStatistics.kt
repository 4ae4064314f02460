package com.galnero.my.family.domain.model

import com.galnero.my.family.data.remote.retrofit.data.AggregatedHourStatistic

data class SelfStatistics(
    val stat: AggregatedHourStatistic,
    val receivedTimeSeconds: Long,
    val formattedValue: String
) {
    constructor(
        stat: AggregatedHourStatistic,
        receivedTimeSeconds: Long = getTimeEpochSeconds()
    ) : this(stat, receivedTimeSeconds, calcSpendWithYourselfFormatted(stat, receivedTimeSeconds))

    /**
     * Recomputes the text against the current clock while keeping the original receive time.
     */
    val updatedCopy: SelfStatistics
        get() = this.copy(formattedValue = calcSpendWithYourselfFormatted(stat, receivedTimeSeconds))
}
