/*
 * Builds the message shown for a member's last known location and picks between two message types
 * by how old that location is. createMsg measures the gap in days between the location's date and
 * today. Under three days it returns a LastLocationMsg with a formatted time; otherwise it returns
 * a NotSentLocationMsg with the day count.
 */
package com.galnero.my.family.domain.model

import com.galnero.my.family.R
import com.galnero.my.family.data.local.country.LatLngUi
import com.galnero.my.family.util.AppLogger
import com.galnero.my.family.util.titleCaseFirstChar
import com.galnero.my.family.util.toDateStr
import com.galnero.my.family.util.toTimeFullStr
import java.time.LocalDate
import java.time.temporal.ChronoUnit
import kotlin.math.absoluteValue

private val log = AppLogger(LastLocationMsg::class)

class LastLocationMsg(childName: String, time: String) : KidBlockInfoMsg {
    override val msgId: Int = R.string.sent_last_location
    override val params: Array<String> = arrayOf(childName, time)

    companion object {
        fun createMsg(memberName: String?, lastLocation: LatLngUi?): KidBlockInfoMsg {
            val name = memberName?.titleCaseFirstChar() ?: ""
            val lastLocationTime = lastLocation?.createdAt
            val today = LocalDate.now()
            // Number of whole days between the last location and today, in either direction
            val days = lastLocationTime?.toLocalDate()?.let { ChronoUnit.DAYS.between(it, today) }?.absoluteValue ?: 0L
            log.d("createMsg days =$days")
            // A missing location gives days 0, so it still lands here and shows "?" as the time.
            // For example, two days ago passes, while three days goes to NotSentLocationMsg.
            return if (days < 3) {
                val time = if (lastLocationTime != null) {
                    buildString {
                        val date = lastLocationTime.toLocalDate()
                        val time = lastLocationTime.toLocalTime()
                        append(time.toTimeFullStr())
                        // The date is added only for locations not from today, so yesterday gives
                        // the time, then " · ", then the date.
                        if (!date.isEqual(today)) {
                            append(" · ").append(date.toDateStr())
                        }
                    }
                } else {
                    "?"
                }
                LastLocationMsg(name, time)
            } else {
                NotSentLocationMsg(name, days.toInt())
            }
        }
    }
}
