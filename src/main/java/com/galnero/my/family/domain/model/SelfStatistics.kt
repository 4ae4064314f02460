/*
 * Turns an aggregated statistic into a formatted duration that keeps growing after it arrives: the
 * stored together sum plus the seconds elapsed since receipt.
 */
package com.galnero.my.family.domain.model

import com.galnero.my.family.data.remote.retrofit.data.AggregatedHourStatistic
import com.galnero.my.family.util.AppLogger
import com.galnero.my.family.util.formatDuration
import java.time.Instant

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
     * Recomputes the text against the current clock, so reading it again later yields a larger
     * value.
     */
    val updatedCopy: SelfStatistics
        get() = this.copy(formattedValue = calcSpendWithYourselfFormatted(stat, receivedTimeSeconds))
}

private val log = AppLogger(SelfStatistics::class)

internal fun getTimeEpochSeconds() = Instant.now().epochSecond

internal fun calcSpendWithYourselfFormatted(
    stat: AggregatedHourStatistic,
    receivedTimeSeconds: Long
): String {
    val sum = stat.togetherSum ?: 0L
    val timeEpochSeconds = getTimeEpochSeconds()
    // Elapsed seconds since receipt, e.g. sum 3600, received at 1000, now 1060 gives 3660 seconds
    // before formatting.
    val difference = timeEpochSeconds - receivedTimeSeconds
    val result = sum + difference
    log.d("calcSpendWithYourselfFormatted: result = $result, sum =$sum, ($timeEpochSeconds - $receivedTimeSeconds) = $difference")
    return formatDuration(result)
}
