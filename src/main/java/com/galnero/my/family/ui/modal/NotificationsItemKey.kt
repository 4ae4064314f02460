/*
 * Lazy list keys come from each notification's id, so rows stay matched across reloads.
 */
package com.galnero.my.family.ui.modal

import com.galnero.my.family.data.remote.retrofit.data.FmlyNotification

internal object NotificationsItemKey : (FmlyNotification) -> Any {
    override fun invoke(notification: FmlyNotification): Any = notification.id
}
