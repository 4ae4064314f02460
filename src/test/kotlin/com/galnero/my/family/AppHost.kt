package com.galnero.my.family

import android.os.Looper
import com.galnero.my.family.data.remote.retrofit.RetrofitClient
import java.time.Duration
import org.junit.rules.ExternalResource
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.backend.BackendServer
import stubs.robolectric.Host

/**
 * The test host: starts the backend stand-in on this machine, points the app at it and binds the
 * host's services before the activity starts.
 */
class AppHost : ExternalResource() {
    val server = BackendServer()

    override fun before() {
        server.start()
        System.setProperty(RetrofitClient.BASE_URL_PROPERTY, server.url)
        Host.setUp(RuntimeEnvironment.getApplication())
    }

    override fun after() {
        server.stop()
        System.clearProperty(RetrofitClient.BASE_URL_PROPERTY)
    }
}

/** Lets real time pass for the app's background work while the main looper runs its clock on. */
fun settle(millis: Long = 1000, step: Long = 50) {
    repeat((millis / step).toInt()) {
        Thread.sleep(step)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step))
    }
}

/** Settles until the condition holds, or fails after the timeout. */
fun settleUntil(timeoutMillis: Long = 15000, condition: () -> Boolean) {
    var waited = 0L
    while (!condition()) {
        check(waited < timeoutMillis) { "condition not met in $timeoutMillis ms" }
        settle(100)
        waited += 100
    }
}

/** Reads a private field of one of the app's objects (for a class the app's graph builds but keeps private). */
fun Any.privateField(name: String): Any? = javaClass.getDeclaredField(name).apply { isAccessible = true }.get(this)
