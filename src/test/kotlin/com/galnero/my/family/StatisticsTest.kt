package com.galnero.my.family

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.*
import com.galnero.my.family.domain.model.StatisticsRange
import com.galnero.my.family.ui.MainActivity
import com.galnero.my.family.ui.screens.StatisticsViewModel
import com.google.android.gms.maps.model.LatLng
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The Statistics tab (job 23) as a user drives it, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
class StatisticsTest {
    @get:Rule(order = 0)
    val host = AppHost()

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>()

    private val app = Family(compose)

    /** Son and "me" spend 09:00-09:11 together on each of [days]; then "me" walks off alone. */
    private fun together(days: List<Long>) {
        app.family()
        val home = LatLng(52.5, 13.4)
        app.track("son", days, *Array(11) { home })
        app.track("me", days, *Array(11) { home }, LatLng(52.6, 13.4))
    }

    @Test
    fun statisticsShowTimeTogetherPerRangeTimeAloneRequestsAndTheAddSheets() = with(app) {
        together(listOf(0, -2))
        openMap()
        tap("Statistics")
        until { shows("Son") && shows("11m 0s") && shows("Grandma") }
        val alone = { screenModel<StatisticsViewModel>().uiState.value.ifSuccess!!.spendWithYourself!!.formattedValue }
        val first = alone()
        until { alone() != first && shows(alone()) } // growing by the second
        tap("3 days")
        until { shows("22m 0s") }
        tap("Grandma") // a pending request
        until { shows("+15550102") }
        tap("Invite more members")
        tap("Invite by code")
        tap("Skip") // unpaid: the payment screen first
        until { shows("22m 0s") }
        nodes("Add").onFirst().performClick() // a template
        tap("Join with code") // free
        until { shows("Join now") }
    }

    @Test
    fun eachRangeRunsFromItsFirstDayToTomorrow() = with(app) {
        together(listOf(1, 0, -2, -3, -6, -7))
        login("me")
        val son = runBlocking { users.getMembers() }.single()
        val sums = StatisticsRange.entries.map { runBlocking { users.aggregatedStatistics(listOf(son), it) }.single().statistics!!.togetherSum }
        assertEquals(listOf(660L, 1320L, 2640L), sums) // today; today and 2 days ago; also 3 and 6 days ago
    }
}
