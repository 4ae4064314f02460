/*
 * Lets Room store LocalDateTime as ISO-8601 text and read it back. Null passes through unchanged
 * in both directions.
 */
package com.galnero.my.family.data.local.db

import androidx.room.TypeConverter
import java.time.LocalDateTime

class Converters {

    @TypeConverter
    fun fromTimestamp(value: String?): LocalDateTime? {
        // LocalDateTime.parse throws on text that is not in ISO local date-time form.
        return value?.let { LocalDateTime.parse(it) }
    }

    @TypeConverter
    fun toTimestamp(date: LocalDateTime?): String? {
        return date?.toString()
    }
}
