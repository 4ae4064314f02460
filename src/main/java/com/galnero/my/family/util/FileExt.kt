package com.galnero.my.family.util

import android.content.Context
import android.net.Uri
import com.galnero.my.family.FmlyApp
import java.io.FileOutputStream

/**
 * Opens the document in "wt" mode, so older, longer content is cut off, and writes the whole
 * string; a null descriptor or any I/O error is logged as non-fatal, not thrown.
 */
fun Context.writeDocumentFile(uri: Uri, content: String) {
    try {
        checkNotNull(contentResolver.openFileDescriptor(uri, "wt")).use {
            FileOutputStream(it.fileDescriptor).use { fop ->
                fop.write(content.toByteArray())
            }
        }
    } catch (e: Exception) {
        FmlyApp.logNonFatal(e)
    }
}
