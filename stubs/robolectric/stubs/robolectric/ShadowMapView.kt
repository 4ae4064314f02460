// Stand-in for the Google Maps renderer (a module of Google Play services, which Robolectric does not have,
// so MapView never hands out a map and CameraUpdateFactory / BitmapDescriptorFactory stay uninitialised):
// MapView.getMapAsync answers a GoogleMap whose calls are kept in memory. Camera moves and animations go
// to their target at once and report "finished" and "camera idle"; the map reports "loaded"; the map type
// is kept; markers, shapes and other settings are accepted and draw nothing. Everything else in play-services-maps and
// maps-compose is the served library.
package stubs.robolectric

import android.os.Handler
import android.os.Looper
import com.google.android.gms.dynamic.IObjectWrapper
import com.google.android.gms.dynamic.ObjectWrapper
import com.google.android.gms.internal.maps.zzi
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate
import com.google.android.gms.maps.internal.IGoogleMapDelegate
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import java.lang.reflect.Method
import java.lang.reflect.Proxy
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowViewGroup

@Implements(MapView::class)
class ShadowMapView : ShadowViewGroup() {
    private val state = MapState()
    private val map by lazy { GoogleMap(proxy(IGoogleMapDelegate::class.java, state::answer)) }

    @Implementation
    fun getMapAsync(callback: OnMapReadyCallback) {
        Handler(Looper.getMainLooper()).post { callback.onMapReady(map) }
    }

    /** A user's tap on the map at [point], handed to the map's click listener as the renderer does. */
    fun tap(point: LatLng) {
        val listener = state.listeners["setOnMapClickListener"] ?: return
        listener.javaClass.methods.first { it.parameterTypes.contentEquals(arrayOf(LatLng::class.java)) }.invoke(listener, point)
    }

    /** One map's camera and listeners. */
    private class MapState {
        var camera = CameraPosition(LatLng(0.0, 0.0), 2f, 0f, 0f)
        val listeners = HashMap<String, Any>()
        var mapType = GoogleMap.MAP_TYPE_NORMAL

        fun answer(method: Method, args: Array<Any?>): Any? {
            when (method.name) {
                "getCameraPosition" -> return camera
                "getMapType" -> return mapType
                "setMapType" -> mapType = args[0] as Int
                "moveCamera", "animateCamera", "animateCameraWithCallback", "animateCameraWithDurationAndCallback" -> {
                    camera = target(ObjectWrapper.unwrap(args[0] as IObjectWrapper) as Pair<*, *>)
                    listeners["setOnCameraMoveListener"]?.let { call(it, "zzb") }
                    listeners["setOnCameraIdleListener"]?.let { call(it, "zzb") }
                    args.lastOrNull()?.takeIf { args.size > 1 }?.let { call(it, "zzc") } // CancelableCallback.onFinish
                    return null
                }
                "setOnMapLoadedCallback" -> args[0]?.let { Handler(Looper.getMainLooper()).post { call(it, "zzb") } }
            }
            if (method.name.startsWith("setOn") && args.size == 1) args[0]?.let { listeners[method.name] = it }
            return default(method)
        }

        private fun target(update: Pair<*, *>): CameraPosition {
            val a = update.second as Array<*>
            return when (update.first) {
                "newCameraPosition" -> a[0] as CameraPosition
                "newLatLng" -> CameraPosition(a[0] as LatLng, camera.zoom, camera.tilt, camera.bearing)
                "newLatLngZoom" -> CameraPosition(a[0] as LatLng, a[1] as Float, camera.tilt, camera.bearing)
                "newLatLngBounds", "newLatLngBoundsWithSize" ->
                    CameraPosition((a[0] as LatLngBounds).center, camera.zoom, camera.tilt, camera.bearing)
                "zoomTo" -> CameraPosition(camera.target, a[0] as Float, camera.tilt, camera.bearing)
                "zoomBy", "zoomByWithFocus" -> CameraPosition(camera.target, camera.zoom + a[0] as Float, camera.tilt, camera.bearing)
                "zoomIn" -> CameraPosition(camera.target, camera.zoom + 1, camera.tilt, camera.bearing)
                "zoomOut" -> CameraPosition(camera.target, camera.zoom - 1, camera.tilt, camera.bearing)
                else -> camera
            }
        }
    }

    companion object {
        init {
            // A camera update carries its factory call; the map above resolves it against its camera.
            CameraUpdateFactory.zza(proxy(ICameraUpdateFactoryDelegate::class.java) { m, a -> ObjectWrapper.wrap(m.name to a) })
            BitmapDescriptorFactory.zza(proxy(zzi::class.java) { m, a -> ObjectWrapper.wrap(m.name to a) })
        }

        private fun call(target: Any, name: String) {
            target.javaClass.methods.first { it.name == name && it.parameterCount == 0 }.invoke(target)
        }

        /** Answers that draw nothing: no value, or an object of the same kind that answers the same way. */
        private fun default(method: Method): Any? {
            val type = method.returnType
            return when {
                type == Boolean::class.javaPrimitiveType -> false
                type == Int::class.javaPrimitiveType -> 0
                type == Float::class.javaPrimitiveType -> 0f
                type == Double::class.javaPrimitiveType -> 0.0
                type == Long::class.javaPrimitiveType -> 0L
                type == String::class.java -> ""
                type == IObjectWrapper::class.java -> ObjectWrapper::class.java.getMethod("wrap", Any::class.java).invoke(null, null)
                type.isInterface && method.name != "asBinder" -> @Suppress("UNCHECKED_CAST") proxy(type as Class<Any>) { m, _ -> default(m) }
                else -> null
            }
        }
    }
}

/** An object of the interface [type] whose members (but equals, hashCode and toString) [answer] gives. */
@Suppress("UNCHECKED_CAST")
internal fun <T> proxy(type: Class<T>, answer: (Method, Array<Any?>) -> Any?): T =
    Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { self, method, args ->
        when (method.name) {
            "equals" -> self === args?.get(0)
            "hashCode" -> System.identityHashCode(self)
            "toString" -> type.simpleName
            else -> answer(method, args ?: emptyArray())
        }
    } as T
