/*
 * Formatters and constants that turn java.time values into JSON and UI strings and back, plus text
 * for durations. Parsing tries one JSON date-time format, then the other; formatDuration splits
 * seconds into days, hours, minutes and seconds and writes each through addDurationPart, which
 * drops leading zero parts.
 */
package com.galnero.my.family.util

import com.galnero.my.family.FmlyApp

import java.time.Duration
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import java.util.Locale

/**
 * Six fractional digits; the trailing Z is matched as literal text, so parsing yields a
 * LocalDateTime with no zone conversion.
 */
val JSON_DATE_TIME_FORMATTER: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSSSS'Z'", Locale.US)
val JSON_DATE_TIME_FORMATTER_ONLY_SECONDS: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US)
/**
 * 12-hour time with its marker: 15:30 formats as "03:30 PM".
 */
val TIME_FULL_FORMATTER: DateTimeFormatter = DateTimeFormatter.ofPattern("hh:mm a", Locale.US)
/**
 * Day, month and year separated by dots; used by LocalDate.toJSONStr.
 */
val JSON_DATE_FORMATTER: DateTimeFormatter = DateTimeFormatter.ofPattern("dd.MM.yyyy", Locale.US)
val DATE_FORMATTER = DateTimeFormatter.ofPattern("dd.MM.yy", Locale.US)
val DATE_UI_PATTERN = DateTimeFormatter.ofPattern("d MMM, yyyy", Locale.US)

const val SECONDS_PER_MINUTE = 60
const val MINUTES_PER_HOUR = 60
const val SECONDS_PER_HOUR = SECONDS_PER_MINUTE * MINUTES_PER_HOUR
const val HOURS_PER_DAY = 24
const val MINUTES_PER_DAY = MINUTES_PER_HOUR * HOURS_PER_DAY
const val SECONDS_PER_DAY = SECONDS_PER_MINUTE * MINUTES_PER_DAY

fun LocalDateTime.toJSONStr(): String = format(JSON_DATE_TIME_FORMATTER)
fun LocalDate.toDateUiStr(): String = format(DATE_UI_PATTERN)
fun LocalDate.toDateStr(): String = format(DATE_FORMATTER)
fun LocalTime.toTimeFullStr(): String = format(TIME_FULL_FORMATTER)

/**
 * Uses the microsecond format first and keeps only the time of day.
 */
fun String.parseJSONTime(): LocalTime = this.parseJSONDateTime().toLocalTime()

// Falls back to the other JSON format when the requested one does not match
fun String.parseJSONDateTime(withoutMilliseconds: Boolean = false): LocalDateTime = try {
    val dateFormatter = if (withoutMilliseconds) {
        JSON_DATE_TIME_FORMATTER_ONLY_SECONDS
    } else {
        JSON_DATE_TIME_FORMATTER
    }
    LocalDateTime.from(dateFormatter.parse(this))
} catch (e: Exception) {
    // The first failure is only reported; if the other format also fails, that second exception
    // reaches the caller.
    FmlyApp.logNonFatal(e)
    val fallbackFormatter = if (withoutMilliseconds) {
        JSON_DATE_TIME_FORMATTER
    } else {
        JSON_DATE_TIME_FORMATTER_ONLY_SECONDS
    }
    LocalDateTime.from(fallbackFormatter.parse(this))
}

fun LocalDate.toJSONStr(): String = format(JSON_DATE_FORMATTER)

/**
 * abs makes negative durations print like positive ones, and minutes get the label "min".
 */
fun formatDuration(duration: Duration): String = formatDurationCustom(duration.abs().seconds)

fun formatDurationCustom(seconds: Long): String = formatDuration(seconds, min = "min")

fun formatDuration(
    seconds: Long,
    day: String = "d",
    hour: String = "h",
    min: String = "m",
    sec: String = "s",
) = buildString {
    // Trace with default labels: 3605 seconds gives 0 days (skipped), 1 hour, 0 minutes (kept
    // because text exists) and 5 seconds, so "1h 0m 5s".
    this.addDurationPart(seconds / SECONDS_PER_DAY, day)
    this.addDurationPart(seconds.toHours() % HOURS_PER_DAY, hour)
    this.addDurationPart(seconds.toMinutes() % MINUTES_PER_HOUR, min)
    this.addDurationPart(seconds % SECONDS_PER_MINUTE, sec, true)
}

// Leading zero parts are skipped; once a part is written, all following parts are written
private fun StringBuilder.addDurationPart(
    part: Long,
    label: String,
    last: Boolean = false,
) {
    val notEmpty = isNotEmpty()

    // last forces the seconds part, so a zero total still yields "0s".
    if (part > 0 || notEmpty || last) {
        if (notEmpty) append(" ")
        append(part)
        append(label)
    }
}

private fun Long.toHours() = this / SECONDS_PER_HOUR

private fun Long.toMinutes() = this / SECONDS_PER_MINUTE
