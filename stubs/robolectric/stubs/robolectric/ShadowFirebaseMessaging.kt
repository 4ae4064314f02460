// Stand-in for Firebase Cloud Messaging's registration service (Google's servers, reached through Google
// Play services, which Robolectric does not have): FirebaseMessaging.getToken() answers a registration
// token made for this app installation, as the service would, instead of failing. Everything else in
// firebase-messaging is the served library.
package stubs.robolectric

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.messaging.FirebaseMessaging
import java.util.UUID
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

@Implements(FirebaseMessaging::class)
class ShadowFirebaseMessaging {

    @Implementation
    fun getToken(): Task<String> = Tasks.forResult(token)

    private companion object {
        val token = "fcm-" + UUID.randomUUID()
    }
}
