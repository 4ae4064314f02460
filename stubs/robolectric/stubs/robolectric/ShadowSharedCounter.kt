// Stand-in for DataStore's native library (libdatastore_shared_counter.so, built for Android's ABIs only,
// so it cannot load on the JVM that Robolectric runs on): the multi-process store's version counter,
// kept in memory. The app runs as one process here, so a counter per opened store does the library's work.
// Also DataStore's file move, as Android's rename does it: the desktop JDK's Files.move with
// REPLACE_EXISTING deletes the old file before the rename, and a read in that gap gets the defaults.
package stubs.robolectric

import java.io.File
import java.io.IOException
import java.nio.file.Files
import java.nio.file.StandardCopyOption
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

@Implements(className = "androidx.datastore.core.NativeSharedCounter")
class ShadowNativeSharedCounter {

    @Implementation
    fun nativeTruncateFile(fd: Int): Int = 0

    @Implementation
    fun nativeCreateSharedCounter(fd: Int): Long =
        addresses.incrementAndGet().also { counters[it] = AtomicInteger() }

    @Implementation
    fun nativeGetCounterValue(address: Long): Int = counters.getValue(address).get()

    @Implementation
    fun nativeIncrementAndGetCounterValue(address: Long): Int = counters.getValue(address).incrementAndGet()

    private companion object {
        val addresses = AtomicLong()
        val counters = ConcurrentHashMap<Long, AtomicInteger>()
    }
}

@Implements(className = "androidx.datastore.core.SharedCounter\$Factory")
class ShadowSharedCounterFactory {

    @Implementation
    fun loadLib() {
    }
}

@Implements(className = "androidx.datastore.core.Api26Impl")
class ShadowDataStoreFileMove {

    @Implementation
    fun move(srcFile: File, dstFile: File): Boolean =
        try {
            Files.move(srcFile.toPath(), dstFile.toPath(), StandardCopyOption.ATOMIC_MOVE)
            true
        } catch (e: IOException) {
            false
        }
}
