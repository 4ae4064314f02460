/*
 * Serves notifications in two ways: a paged stream loaded from the remote API through
 * NotificationsPagingSource, and a flat list built from NotificationInfo rows stored through
 * NotificationDao. The local list is sorted by createdAt, grouped by formattedDate and flattened
 * into date headers followed by their notifications. New notifications are written to the DAO
 * inside the application scope, so callers do not wait for the insert. Deletion calls the remote
 * API and reports whether the response was a success.
 */
package com.galnero.my.family.data.repository

import com.galnero.my.family.di.modules.ApplicationScope
import com.galnero.my.family.di.modules.IoDispatcher

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import com.galnero.my.family.data.local.dao.NotificationDao
import com.galnero.my.family.data.local.entity.NotificationInfo
import com.galnero.my.family.data.paging.NotificationsPagingSource
import com.galnero.my.family.data.remote.retrofit.api.LocationsRestApi
import com.galnero.my.family.data.remote.retrofit.data.FmlyNotification
import com.galnero.my.family.data.remote.retrofit.util.logFailure
import com.galnero.my.family.domain.model.NotificationItem
import com.galnero.my.family.domain.model.formattedDate
import com.galnero.my.family.util.AppLogger
import com.skydoves.sandwich.ApiResponse
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow

/**
 * Repository that provides access to the notification data sources.
 */

class NotificationsRepository @Inject constructor(
    @IoDispatcher
    private val ioDispatcher: CoroutineDispatcher,
    private val locationsRestApi: LocationsRestApi,
    private val notificationDao: NotificationDao,
    @ApplicationScope
    private val appScope: CoroutineScope,
) {

    /**
     * The dispatcher switch covers only building the Pager; pages load when the returned flow is
     * collected.
     */
    suspend fun getNotifications(): Flow<PagingData<FmlyNotification>> = withContext(ioDispatcher) {
        // All three sizes are 10, so the first load fetches one page rather than Paging's default
        // of three pages.
        Pager(
            config = PagingConfig(
                pageSize = 10,
                prefetchDistance = 10,
                initialLoadSize = 10,
            ),
            pagingSourceFactory = { NotificationsPagingSource(locationsRestApi) }
        ).flow
    }

    // Newest first, each date group preceded by a header item
    suspend fun getNotificationItems(): List<NotificationItem> = withContext(ioDispatcher) {
        val notifications: List<NotificationInfo> = notificationDao.getLastNotifications()
        notifications
            .sortedByDescending { it.createdAt }
            .groupBy { it.formattedDate }
            .map { (formattedDate, notificationsByFormatDate) ->
                NotificationItem(formattedDate, null) to notificationsByFormatDate
            }
            .run {
                // An empty DAO result returns an empty list straight from withContext, with no
                // headers.
                if (this.isEmpty()) return@withContext emptyList()
                val notificationItems = mutableListOf<NotificationItem>()
                // groupBy keeps keys in first-seen order, so groups stay newest first: n1 and n2
                // on one day and an older n3 yield [headerA, n1, n2, headerB, n3].
                forEach { (date, notifications) ->
                    notificationItems.add(date)
                    notificationItems.addAll(
                        notifications
                            .map { NotificationItem(notification = it) })
                }
                notificationItems
            }
    }

    fun addNotification(notification: NotificationInfo) {
        // The insert runs in the application scope, so it continues after the caller returns, and
        // its errors never reach the caller.
        appScope.launch {
            log.i("save: $notification")
            save(notification)
        }
    }

    suspend fun deleteNotification(id: Int): Boolean = withContext(ioDispatcher) {
        // logFailure records unsuccessful responses; any ApiResponse other than Success yields
        // false.
        locationsRestApi.deleteNotification(id).logFailure() is ApiResponse.Success
    }

    private suspend fun save(notification: NotificationInfo) = withContext(ioDispatcher) {
        notificationDao.insert(notification)
    }
}

/**
 * This is a top-level logger tagged with NotificationsRepository and visible across the module.
 */
internal val log = AppLogger(NotificationsRepository::class)
