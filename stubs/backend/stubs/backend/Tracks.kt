// Part of the stand-in for the app's REST backend (see BackendServer.kt): the track arithmetic it
// does on uploaded points — distances, cutting a day into stand/walk/ride segments for timelines,
// and the "time together" / "time alone" sums for statistics. All times are the app's device-local
// wall-clock times (sent with a literal Z), kept as LocalDateTime and compared as such.
package stubs.backend

import java.time.LocalDateTime
import java.time.ZoneOffset
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sin
import kotlin.math.sqrt

/** One uploaded point of a user's track; [id] is the server's id (the app's local id is ignored). */
class Point(val id: Int, val lat: Double, val lng: Double, val at: LocalDateTime) {
    val epoch: Long get() = at.toEpochSecond(ZoneOffset.UTC)
}

const val STAY_RADIUS_M = 100.0        // a stay: points within this of its first point ...
const val STAY_MIN_SECONDS = 180L      // ... for at least this long is a stand, whatever the speed
const val STAND_KMH = 1.0              // below: stand; below WALK_KMH: walk; else ride
const val WALK_KMH = 8.0
const val SHORT_SEGMENT_SECONDS = 120L // a shorter middle segment takes its longer neighbour's type
const val PLACE_RADIUS_M = 150.0       // a stand / an arrival "at" a saved place
const val TOGETHER_RADIUS_M = 200.0    // two users "together"
const val MATCH_WINDOW_SECONDS = 300L  // the other user's point must be this close in time
const val MAX_GAP_SECONDS = 1800L      // a longer gap counts fully only when the state holds at both ends

fun distanceM(aLat: Double, aLng: Double, bLat: Double, bLng: Double): Double {
    val r = 6_371_000.0
    val dLat = Math.toRadians(bLat - aLat)
    val dLng = Math.toRadians(bLng - aLng)
    val h = sin(dLat / 2).let { it * it } +
        cos(Math.toRadians(aLat)) * cos(Math.toRadians(bLat)) * sin(dLng / 2).let { it * it }
    return 2 * r * asin(sqrt(min(1.0, h)))
}

fun Point.distTo(o: Point) = distanceM(lat, lng, o.lat, o.lng)

/** A piece of one day's track: consecutive points of one type; neighbours share their boundary point. */
class Segment(val type: String, val points: List<Point>) {
    /** Path length for walks and rides; for a stand only its drift (first to last point), not GPS jitter. */
    val distanceM: Double
        get() = if (type == "stand") points.first().distTo(points.last()) else points.zipWithNext { a, b -> a.distTo(b) }.sum()
    val seconds: Long get() = points.last().epoch - points.first().epoch
    val centerLat: Double get() = points.sumOf { it.lat } / points.size
    val centerLng: Double get() = points.sumOf { it.lng } / points.size
}

private fun typeBySpeed(a: Point, b: Point): String {
    val kmh = a.distTo(b) / max(1L, b.epoch - a.epoch) * 3.6
    return when {
        kmh < STAND_KMH -> "stand"
        kmh < WALK_KMH -> "walk"
        else -> "ride"
    }
}

/** Merges runs of equal interval types (interval k = points k..k+1) into segments. */
private fun merge(points: List<Point>, types: Array<String>): List<Segment> {
    val out = ArrayList<Segment>()
    var start = 0
    for (k in 1..types.size) {
        if (k == types.size || types[k] != types[k - 1]) {
            out += Segment(types[start], points.subList(start, k + 1))
            start = k
        }
    }
    return out
}

/**
 * Cuts a time-ordered track (one day) into stand/walk/ride segments, oldest first: each interval
 * between consecutive points is typed by its speed, stays (within [STAY_RADIUS_M] for at least
 * [STAY_MIN_SECONDS]) become stands, and short middle segments are smoothed into a neighbour.
 */
fun segmentsOf(points: List<Point>): List<Segment> {
    if (points.isEmpty()) return emptyList()
    if (points.size == 1) return listOf(Segment("stand", points))
    val n = points.size
    val types = Array(n - 1) { typeBySpeed(points[it], points[it + 1]) }
    var i = 0
    while (i < n - 1) {
        var j = i
        while (j + 1 < n && points[i].distTo(points[j + 1]) <= STAY_RADIUS_M) j++
        if (j > i && points[j].epoch - points[i].epoch >= STAY_MIN_SECONDS) {
            for (k in i until j) types[k] = "stand"
            i = j
        } else {
            i++
        }
    }
    // Smoothing: GPS noise makes short blips of another type inside a walk or a ride.
    val first = merge(points, types)
    var index = 0
    for ((s, seg) in first.withIndex()) {
        val intervals = seg.points.size - 1
        if (s in 1 until first.size - 1 && seg.seconds < SHORT_SEGMENT_SECONDS) {
            val prev = first[s - 1]
            val next = first[s + 1]
            val into = if (prev.seconds >= next.seconds) prev.type else next.type
            for (k in index until index + intervals) types[k] = into
        }
        index += intervals
    }
    return merge(points, types)
}

/** The point of [track] (time-ordered) nearest in time to [epoch], if within [MATCH_WINDOW_SECONDS]. */
fun nearestInTime(track: List<Point>, epoch: Long): Point? {
    if (track.isEmpty()) return null
    var lo = 0
    var hi = track.size - 1
    while (lo < hi) {
        val mid = (lo + hi) / 2
        if (track[mid].epoch < epoch) lo = mid + 1 else hi = mid
    }
    val best = listOfNotNull(track.getOrNull(lo - 1), track[lo]).minBy { kotlin.math.abs(it.epoch - epoch) }
    return best.takeIf { kotlin.math.abs(it.epoch - epoch) <= MATCH_WINDOW_SECONDS }
}

/** Whether at [p]'s time the other user (its [other] track) was within [TOGETHER_RADIUS_M]. */
fun togetherAt(p: Point, other: List<Point>): Boolean =
    nearestInTime(other, p.epoch)?.let { it.distTo(p) <= TOGETHER_RADIUS_M } ?: false

/**
 * Seconds of [track] within [from, to) (epoch seconds of local wall time read as UTC) during which
 * [state] held: walks consecutive points, each interval taking the state at its start; an interval
 * longer than [MAX_GAP_SECONDS] counts fully only when the state also holds at its end.
 */
fun sumSeconds(track: List<Point>, from: Long, to: Long, state: (Point) -> Boolean): Long {
    var sum = 0L
    var endState: Boolean? = null
    for (i in 0 until track.size - 1) {
        val a = track[i]
        val b = track[i + 1]
        val atStart = endState ?: state(a)
        endState = state(b)
        if (!atStart) continue
        var s = a.epoch
        var e = b.epoch
        if (e - s > MAX_GAP_SECONDS && !endState) e = s + MAX_GAP_SECONDS
        s = max(s, from)
        e = min(e, to)
        if (e > s) sum += e - s
    }
    return sum
}
