/*
 * Checks under Robolectric that resource ids resolve against the packaged resources: the app name
 * string, a greeting formatted with one argument, the boy1 drawable, and the entry name of the
 * webView id.
 */
package com.galnero.my.family

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ResourcesTest {
    @Test
    fun committedIdsResolveInTheResourceApk() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        assertEquals("My Family", context.getString(R.string.app_name))
        assertEquals("Hi, Anna!", context.getString(R.string.ob_hi, "Anna"))
        assertNotNull(context.getDrawable(R.drawable.boy1))
        assertEquals("webView", context.resources.getResourceEntryName(R.id.webView))
    }
}
