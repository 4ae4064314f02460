/*
 * Keeps incoming location fixes in a local table, uploads the queued rows to the server, and
 * builds a pager for timeline pages. addNewLocation checks the sharing setting, inserts each fix,
 * then reads the whole table back and decides whether to call sendBulkLocations. Only a successful
 * upload deletes the sent rows and sets the first-send flag, which switches later calls to
 * batching. The timeline pager shares no state with the upload path.
 */
package com.galnero.my.family.data.repository

import com.galnero.my.family.di.modules.IoDispatcher

import androidx.paging.InvalidatingPagingSourceFactory
import androidx.paging.Pager
import androidx.paging.PagingConfig

import com.galnero.my.family.data.auth.SessionManager
import com.galnero.my.family.data.local.dao.BulkLocationDao
import com.galnero.my.family.data.local.entity.BulkLocation
import com.galnero.my.family.data.local.settings.SettingsManager
import com.galnero.my.family.data.paging.TimeLinesPagingSource
import com.galnero.my.family.data.remote.retrofit.api.LocationsRestApi
import com.galnero.my.family.data.remote.retrofit.data.AddLocationsRequest
import com.galnero.my.family.data.remote.retrofit.util.getOrNullAndLogFailure
import com.galnero.my.family.domain.model.NewLocationInfo
import com.galnero.my.family.domain.model.PagerResult
import com.galnero.my.family.domain.model.TimeLinePagingItem
import com.galnero.my.family.util.AppLogger

import java.time.LocalDate

import javax.inject.Inject

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext


class LocationRepository @Inject constructor(
    @IoDispatcher
    private val ioDispatcher: CoroutineDispatcher,
    private val locationDao: BulkLocationDao,
    private val locationsRestApi: LocationsRestApi,
    private val settingsManager: SettingsManager,
    private val sessionManager: SessionManager,
    private val accountRepository: AccountRepository,
) {

    /**
     * When sharing is off, the new fixes are not stored at all. An empty list inserts nothing, but
     * rows already queued are still checked for sending.
     */
    suspend fun addNewLocation(newLocations: List<NewLocationInfo>): Unit = withContext(ioDispatcher) {
        val isSharingEnabled = settingsManager.locationSharing.first()
        if (!isSharingEnabled) {
            return@withContext
        }
        newLocations.forEach { newLocation ->
            val bulkLocation = BulkLocation(
                newLocation.location,
                newLocation.updateOldLocationTime
            )
            save(bulkLocation)
        }
        // Reads every stored row, including rows left from earlier skipped or failed sends, so
        // they are uploaded together with the new ones.
        val locations = locationDao.getLocations()
        val firstLocationSentDone = settingsManager.firstLocationSent.first()
        val exactCoordinatesMode = settingsManager.getExactCoordinatesModeActivated()
        log.d("addNewLocation: list size = ${locations.size}, exactModeActivated = $exactCoordinatesMode")
        // After the first successful send, outside exact mode, locations go out in batches of at least 5
        if (firstLocationSentDone && !exactCoordinatesMode) {
            // Example: with 3 queued rows nothing is sent. Once a fifth row is stored, all 5 are
            // sent together.
            if (locations.size >= 5) {
                sendBulkLocations(locations)
            }
        } else {
            // Before the first successful send, or in exact mode, each call uploads at once, even
            // a single row.
            sendBulkLocations(locations)
        }
    }

    private suspend fun sendBulkLocations(
        locations: List<BulkLocation>,
    ) = withContext(ioDispatcher) {
        // Without a token the rows stay stored, and a login is started so that a later call can
        // send them.
        if (sessionManager.accessToken != null) {
            log.i("sendBulkLocations: $locations")
            val response = locationsRestApi.addLocations(
                AddLocationsRequest(locations)
            )
            // A null result ends the send here, so the rows stay queued for the next attempt.
            val result = response.getOrNullAndLogFailure() ?: return@withContext null
            if (result.success) {
                log.i("deleteLocations: $locations")
                // Deletes exactly the list that was uploaded. Rows inserted after the read at
                // getLocations are not in it, so they remain queued.
                locationDao.deleteList(locations)
                settingsManager.updateFirstLocationSent(true)
                // The status report runs only after a successful upload. Its time is saved only
                // when the report succeeds, so a failed report is tried again after a later
                // upload.
                if (settingsManager.userMeStatusSentTimePassed()) {
                    val sendUserMeStatusResult = accountRepository.sendUserMeStatus()
                    log.i("sendUserMeStatus: result = $sendUserMeStatusResult")
                    if (sendUserMeStatusResult) {
                        settingsManager.saveUserMeStatusSentTime()
                    }
                }
            }
        } else {
            log.e("skip sendBulkLocations: access token == null")
            accountRepository.login()
        }
    }

    private suspend fun save(location: BulkLocation) = withContext(ioDispatcher) {
        val id = locationDao.insert(location)
        log.d("save location = $location, id = $id")
    }

    suspend fun getTimeLines(
        memberId: Int?,
        date: LocalDate,
    ): PagerResult<String, TimeLinePagingItem> =
        withContext(ioDispatcher) {
            // Each invalidation makes the factory build a new TimeLinesPagingSource. Returning the
            // factory in PagerResult lets the caller trigger a reload.
            val pagingSourceFactory = InvalidatingPagingSourceFactory {
                TimeLinesPagingSource(
                    locationsRestApi,
                    memberId,
                    date
                )
            }
            // Loads 5 items per page. The null initial key means the first load starts without a
            // key.
            val pager = Pager(
                PagingConfig(
                    pageSize = 5,
                    prefetchDistance = 5,
                    initialLoadSize = 5
                ),
                null,
                pagingSourceFactory,
            )
            PagerResult(pager, pagingSourceFactory)
        }
}
