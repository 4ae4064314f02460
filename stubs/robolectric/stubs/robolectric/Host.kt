// The part of the Android host that Robolectric leaves to its caller: binding the app's own in-process
// services as the system would (Room's multi-instance invalidation service, which AppDatabase binds).
package stubs.robolectric

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import androidx.room.ExperimentalRoomApi
import androidx.room.MultiInstanceInvalidationService
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

object Host {
    @OptIn(ExperimentalRoomApi::class)
    fun bindServices(app: Application) {
        val service = Robolectric.setupService(MultiInstanceInvalidationService::class.java)
        val component = ComponentName(app, MultiInstanceInvalidationService::class.java)
        shadowOf(app).setComponentNameAndServiceForBindService(component, service.onBind(Intent().setComponent(component)))
    }
}
