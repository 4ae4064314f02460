/*
 * Supplies the Preferences DataStore that the application Context exposes as legacyDataStore,
 * fetching it again on every invocation.
 */
package com.galnero.my.family.data.local.settings

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences

internal class OpenLegacyStoreLambda(
    private val appContext: Context
) : () -> DataStore<Preferences> {
    override fun invoke(): DataStore<Preferences> =
        appContext.legacyDataStore
}
