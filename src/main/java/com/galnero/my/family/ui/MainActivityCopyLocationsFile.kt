/*
 * Copies the temporary locations file into the document the user picked; MainActivity runs it on
 * its IO dispatcher. The whole file is read into memory and then written to the uri. When the temp
 * file does not exist, nothing is written and a warning is logged, while an existing empty file
 * writes an empty document.
 */
package com.galnero.my.family.ui

import android.net.Uri
import com.galnero.my.family.data.local.location.SaveLocationCallback
import com.galnero.my.family.util.writeDocumentFile
import kotlinx.coroutines.CoroutineScope
import java.io.FileReader

internal class MainActivityCopyLocationsFile(
    private val activity: MainActivity,
    private val uri: Uri
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val locationsTempFile = SaveLocationCallback.LocationDebugInfo.getLocationsTempFile(activity)

        var text: String? = null

        if (locationsTempFile.exists()) {
            log.d("copyLocationsFile: file size = ${locationsTempFile.length()}")
            FileReader(locationsTempFile).use { reader ->
                text = reader.readText()
            }
        }

        // Copied into a val because a var assigned inside the lambda cannot be smart cast to
        // non-null.
        val current = text
        if (current != null) {
            activity.writeDocumentFile(uri, current)
            log.i("Location document file saved size = ${current.length}")
        } else {
            log.w("Temp locations file is empty")
        }
    }
}
