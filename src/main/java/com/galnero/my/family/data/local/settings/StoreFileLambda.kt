/*
 * Resolves the Preferences DataStore file named SettingsManager.FILE_NAME from the application
 * Context, again on every invocation.
 */
package com.galnero.my.family.data.local.settings

import android.content.Context
import androidx.datastore.preferences.preferencesDataStoreFile
import java.io.File

internal class StoreFileLambda(
    private val appContext: Context
) : () -> File {
    override fun invoke(): File = appContext
        .preferencesDataStoreFile(SettingsManager.FILE_NAME)
}
