// The parts of the Android host that Robolectric leaves to its caller: a device id (Settings.Secure.ANDROID_ID,
// which every device has and Robolectric leaves empty), and binding the app's own in-process services as
// the system would (Room's multi-instance invalidation service, which AppDatabase binds).
package stubs.robolectric

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.provider.Settings
import androidx.room.ExperimentalRoomApi
import androidx.room.MultiInstanceInvalidationService
import org.robolectric.Robolectric
import java.util.UUID
import org.robolectric.Shadows.shadowOf

object Host {
    @OptIn(ExperimentalRoomApi::class)
    fun setUp(app: Application) {
        if (Settings.Secure.getString(app.contentResolver, Settings.Secure.ANDROID_ID) == null) {
            Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, UUID.randomUUID().toString().take(16))
        }
        val service = Robolectric.setupService(MultiInstanceInvalidationService::class.java)
        val component = ComponentName(app, MultiInstanceInvalidationService::class.java)
        shadowOf(app).setComponentNameAndServiceForBindService(component, service.onBind(Intent().setComponent(component)))
    }
}
