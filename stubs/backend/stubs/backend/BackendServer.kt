// Stand-in for the app's REST backend (which cannot be had here): a small in-memory server doing the
// real work — accounts per device id, bearer tokens, e-mail login, profiles, invite codes and family
// members, location uploads, timelines cut from the uploaded points, statistics of time together and
// alone, notifications raised by what happens (members joining, arrivals at saved places) and saved
// places. It serves the endpoints of the app's Retrofit interfaces (data/remote/retrofit/api) exactly
// as they are sent (method, path and its trailing slash, query names), with the app's Gson field
// names, envelopes and date format (yyyy-MM-dd'T'HH:mm:ss.SSSSSS'Z', device-local wall time). Nothing
// is canned: the only seeded state is the e-mail accounts given by `--account` / addEmailAccount.
// Built on the JDK's HttpServer and Gson; every handler runs under one lock.
package stubs.backend

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.net.URLEncoder
import java.security.SecureRandom
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.Locale
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlin.math.roundToInt

private val JSON_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSSSS'Z'", Locale.US)
private val JSON_TIME_SECONDS = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US)
private val QUERY_DATE = DateTimeFormatter.ofPattern("dd.MM.yyyy", Locale.US)
private const val DEFAULT_AVATAR = 3 // AvatarIcon.getDefaultIcon() = MAN2

private fun LocalDateTime.json(): String = format(JSON_TIME)

/** The app's two date-time forms (literal Z, no zone conversion); also a plain ISO local date-time. */
private fun parseTime(s: String): LocalDateTime? =
    runCatching { LocalDateTime.parse(s, JSON_TIME) }.getOrNull()
        ?: runCatching { LocalDateTime.parse(s, JSON_TIME_SECONDS) }.getOrNull()
        ?: runCatching { LocalDateTime.parse(s.removeSuffix("Z")) }.getOrNull()

/** Ends a request with [status]; the body is [body], or {"detail", "data": null, "success": false}. */
private class HttpError(val status: Int, val detail: String, val body: Any? = null) : Exception(detail)

private class Account(val id: Int, val joined: LocalDateTime) {
    var deviceId: String? = null
    var email: String? = null
    var password: String? = null
    var name: String? = null
    var phone: String? = null
    var avatar = DEFAULT_AVATAR
    var firebaseToken: String? = null
    var soundMode: String? = null
    var battery: Int? = null
    var premium = false
    var newNotifications = false
    var exactCoordinatesRequestedAt: LocalDateTime? = null
    val points = ArrayList<Point>() // kept in time order; the last one is last_location
}

/** One row per (owner, friend): how [owner] labels [friend]. */
private class Member(val id: Int, val owner: Int, val friend: Int, var name: String?, var phone: String?, var avatar: Int)

private class Invite(val id: Int, val owner: Int, val code: String, val name: String?, val phone: String?, val avatar: Int, val at: LocalDateTime)

private class SavedPlace(
    val id: Int, val owner: Int, val name: String, val icon: Int, val type: String,
    val locationName: String?, val lat: Double, val lng: Double,
)

private class Note(
    val id: Int, val from: Int?, val to: Int, val type: String, val place: SavedPlace?,
    val title: String?, val body: String, val data: Map<String, String>, val at: LocalDateTime,
)

private class Req(val method: String, val path: String, val query: Map<String, String>, val body: String, val groups: List<String>) {
    lateinit var user: Account
    val json: JsonObject by lazy {
        if (body.isBlank()) JsonObject() else runCatching { JsonParser.parseString(body).asJsonObject }
            .getOrElse { throw HttpError(400, "Malformed JSON body") }
    }

    fun str(key: String): String? = json.get(key)?.takeIf { it.isJsonPrimitive }?.asString
    fun int(key: String): Int? = json.get(key)?.takeIf { it.isJsonPrimitive }?.let {
        runCatching { it.asInt }.getOrElse { throw HttpError(400, "$key must be a number") }
    }
    fun double(key: String): Double = json.get(key)?.takeIf { it.isJsonPrimitive }?.let {
        runCatching { it.asDouble }.getOrNull()
    } ?: throw HttpError(400, "$key is required")

    fun qInt(key: String): Int? = query[key]?.let { it.toIntOrNull() ?: throw HttpError(400, "$key must be a number") }
    fun qLong(key: String): Long? = query[key]?.let { it.toLongOrNull() ?: throw HttpError(400, "$key must be a number") }
    fun id(group: Int = 0): Int = groups[group].toIntOrNull() ?: throw HttpError(404, "Not found.")
}

private class Route(val method: String, pattern: String, val auth: Boolean, val handle: (Req) -> Any) {
    val regex = Regex(pattern)
}

private fun parseForm(s: String?): Map<String, String> =
    s.orEmpty().split('&').filter { it.isNotEmpty() }.associate {
        val k = it.substringBefore('=')
        val v = it.substringAfter('=', "")
        URLDecoder.decode(k, Charsets.UTF_8) to URLDecoder.decode(v, Charsets.UTF_8)
    }

class BackendServer(private val port: Int = 0) {
    private val lock = Any()
    private val gson: Gson = GsonBuilder().serializeNulls().disableHtmlEscaping().create()
    private val random = SecureRandom()
    private var server: HttpServer? = null
    private var executor: ExecutorService? = null

    private val users = LinkedHashMap<Int, Account>()
    private val byDevice = HashMap<String, Int>()
    private val tokens = HashMap<String, Int>()
    private val members = ArrayList<Member>()
    private val invites = ArrayList<Invite>()
    private val places = ArrayList<SavedPlace>()
    private val notes = ArrayList<Note>()
    private val inside = HashSet<Pair<Int, Int>>() // (place id, member user id) now within the place
    private var nextId = 1

    val url: String
        get() = "http://127.0.0.1:${server?.address?.port ?: error("BackendServer is not started")}"

    fun start(): BackendServer {
        val http = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
        val pool = Executors.newCachedThreadPool()
        http.executor = pool
        http.createContext("/") { serve(it) }
        http.start()
        server = http
        executor = pool
        return this
    }

    fun stop() {
        server?.stop(0)
        executor?.shutdownNow()
        server = null
        executor = null
    }

    /** Seeds (or updates) an account that can log in by e-mail (POST /api/dashboard/login/). */
    fun addEmailAccount(email: String, password: String, name: String? = null) = synchronized(lock) {
        val account = users.values.firstOrNull { it.email.equals(email, ignoreCase = true) } ?: newAccount()
        account.email = email
        account.password = password
        if (name != null) account.name = name
    }

    // ---- HTTP plumbing ----

    private val routes = listOf(
        Route("POST", "/api/users/get_token/", false, ::getToken),
        Route("POST", "/api/dashboard/login/", false, ::login),
        Route("GET", "/api/users/me", true) { ok(userJson(it.user)) },
        Route("POST", "/api/users/me", true, ::updateMe),
        Route("DELETE", "/api/users/delete_account", true, ::deleteAccount),
        Route("POST", "/api/payments/validate_subscription/", true, ::validateSubscription),
        Route("GET", "/api/users/friends/", true) { membersPage(it) },
        Route("GET", "/api/users/friends/requests", true, ::requests),
        Route("POST", "/api/users/friends/activate_exact_coordinates", true, ::activateExact),
        Route("POST", "/api/users/friends/accept_request", true, ::acceptRequest),
        Route("POST", "/api/users/friends/create_request", true, ::createRequest),
        Route("DELETE", "/api/users/friends/delete_request/([^/]+)", true, ::deleteRequest),
        Route("GET", "/api/users/friends/([^/]+)", true, ::getMember),
        Route("PATCH", "/api/users/friends/([^/]+)/", true, ::patchMember),
        Route("DELETE", "/api/users/friends/([^/]+)/", true, ::deleteMember),
        Route("GET", "/api/statistic/hour/aggregated/", true, ::statistic),
        Route("POST", "/api/locations/bulk_add", true, ::bulkAdd),
        Route("GET", "/api/locations/timeline", true) { timeline(it, it.user) },
        Route("GET", "/api/locations/timeline/([^/]+)", true) { timeline(it, timelineTarget(it)) },
        Route("GET", "/api/notifications/notifications/", true, ::notifications),
        Route("DELETE", "/api/notifications/notifications/([^/]+)/", true, ::deleteNotification),
        Route("GET", "/api/places/my", true, ::myPlaces),
        Route("POST", "/api/places/add", true, ::addPlace),
        Route("DELETE", "/api/places/([^/]+)", true, ::deletePlace),
    )

    private fun serve(ex: HttpExchange) {
        val (status, body) = try {
            val raw = ex.requestBody.readBytes().toString(Charsets.UTF_8)
            val path = ex.requestURI.path
            val auth = ex.requestHeaders.getFirst("Authorization")
            synchronized(lock) { 200 to dispatch(ex.requestMethod.uppercase(), path, parseForm(ex.requestURI.rawQuery), raw, auth) }
        } catch (e: HttpError) {
            e.status to (e.body ?: mapOf("detail" to e.detail, "data" to null, "success" to false))
        } catch (e: Exception) {
            e.printStackTrace()
            500 to mapOf("detail" to (e.message ?: e.toString()), "data" to null, "success" to false)
        }
        val bytes = gson.toJson(body).toByteArray(Charsets.UTF_8)
        ex.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        ex.sendResponseHeaders(status, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    private fun dispatch(method: String, path: String, query: Map<String, String>, body: String, auth: String?): Any {
        val matching = routes.mapNotNull { r -> r.regex.matchEntire(path)?.let { r to it } }
        if (matching.isEmpty()) throw HttpError(404, "Not found.")
        val (route, match) = matching.firstOrNull { it.first.method == method }
            ?: throw HttpError(405, "Method \"$method\" not allowed.")
        val req = Req(method, path, query, body, match.groupValues.drop(1))
        if (route.auth) {
            val token = auth?.takeIf { it.startsWith("Bearer ", ignoreCase = true) }?.substring(7)?.trim()
            req.user = token?.let { tokens[it] }?.let { users[it] }
                ?: throw HttpError(401, "Authentication credentials were not provided or are invalid.")
        }
        return route.handle(req)
    }

    private fun ok(data: Any?) = mapOf("data" to data, "success" to true)

    private fun <T> paged(req: Req, items: List<T>, defaultLimit: Int, map: (T) -> Any?): Map<String, Any?> {
        val page = (req.qInt("page") ?: 1).coerceAtLeast(1)
        val limit = (req.qInt("limit") ?: defaultLimit).coerceAtLeast(1)
        val from = minOf((page - 1).toLong() * limit, items.size.toLong()).toInt()
        val to = minOf(from.toLong() + limit, items.size.toLong()).toInt()
        fun link(p: Int) = "$url${req.path}?" + (req.query + ("limit" to "$limit") + ("page" to "$p")).entries
            .joinToString("&") { (k, v) -> URLEncoder.encode(k, Charsets.UTF_8) + "=" + URLEncoder.encode(v, Charsets.UTF_8) }
        return mapOf(
            "total" to items.size, "page" to page, "limit" to limit,
            "links" to mapOf(
                "next" to if (page.toLong() * limit < items.size) link(page + 1) else null,
                "previous" to if (page > 1) link(page - 1) else null,
            ),
            "data" to items.subList(from, to).map(map), "success" to true,
        )
    }

    private fun newId() = nextId++

    private fun newAccount(): Account = Account(newId(), LocalDateTime.now()).also { users[it.id] = it }

    private fun newToken(user: Account): String {
        val bytes = ByteArray(20).also { random.nextBytes(it) }
        return bytes.joinToString("") { "%02x".format(it) }.also { tokens[it] = user.id }
    }

    // ---- JSON shapes (the app's field names) ----

    private fun locationJson(p: Point, name: String? = null) =
        mapOf("id" to p.id, "lat" to p.lat, "lng" to p.lng, "location_name" to name, "created_at" to p.at.json())

    private fun userJson(u: Account): Map<String, Any?> {
        val types = places.filter { it.owner == u.id }.map { it.type }.toSet()
        return mapOf(
            "id" to u.id, "name" to u.name, "phone" to u.phone, "avatar_icon_id" to u.avatar,
            "device_id" to u.deviceId, "firebase_token" to u.firebaseToken, "date_joined" to u.joined.json(),
            "last_location" to u.points.lastOrNull()?.let { locationJson(it) }, "invite_code" to null,
            "is_home_added" to ("home" in types), "is_office_added" to ("office" in types),
            "is_school_added" to ("school" in types), "is_premium" to u.premium,
            "is_new_notifications" to u.newNotifications,
        )
    }

    private fun memberJson(m: Member): Map<String, Any?> {
        val friend = users.getValue(m.friend)
        val mine = users[m.owner]?.points?.lastOrNull()
        val theirs = friend.points.lastOrNull()
        return mapOf(
            "id" to m.id, "user" to m.owner,
            "friend_user" to mapOf(
                "id" to friend.id, "name" to friend.name, "phone" to friend.phone, "avatar_icon_id" to friend.avatar,
                "date_joined" to friend.joined.json(), "last_location" to theirs?.let { locationJson(it) },
                "sound_mode" to friend.soundMode, "battery_percentage" to friend.battery,
            ),
            "name" to m.name, "phone" to m.phone, "avatar_icon_id" to m.avatar,
            "distance" to if (mine != null && theirs != null) mine.distTo(theirs).roundToInt() else null,
        )
    }

    private fun inviteJson(i: Invite) = mapOf(
        "id" to i.id, "user" to i.owner, "code" to i.code, "name" to i.name, "phone" to i.phone,
        "avatar_icon_id" to i.avatar, "created_at" to i.at.json(),
    )

    private fun placeJson(p: SavedPlace) = mapOf(
        "id" to p.id, "user" to p.owner.toString(), "name" to p.name, "icon" to p.icon, "type" to p.type,
        "location_name" to p.locationName, "lat" to p.lat, "lng" to p.lng,
    )

    private fun noteJson(n: Note) = mapOf(
        "id" to n.id, "from_user" to n.from, "to_user" to n.to, "type" to n.type, "place" to n.place?.let(::placeJson),
        "title" to n.title, "body" to n.body, "data" to n.data, "created_at" to n.at.json(),
    )

    // ---- users / auth ----

    private fun getToken(req: Req): Any {
        val device = req.str("device_id")?.takeIf { it.isNotBlank() } ?: throw HttpError(400, "device_id is required")
        val known = byDevice[device]?.let { users[it] }
        val user = known ?: newAccount().also { it.deviceId = device; byDevice[device] = it.id }
        req.str("firebase_token")?.let { user.firebaseToken = it }
        val token = newToken(user)
        return mapOf("accessToken" to token, "access_token" to token, "is_new" to (known == null))
    }

    private fun login(req: Req): Any {
        val email = req.str("email")?.trim()
        val password = req.str("password")
        val user = users.values.firstOrNull { it.email != null && it.email.equals(email, ignoreCase = true) }
            ?.takeIf { password != null && it.password == password }
            ?: throw HttpError(400, "Unable to log in with provided credentials.")
        // Bind the device: the app re-authenticates later with get_token(device_id) only.
        req.str("device_id")?.takeIf { it.isNotBlank() }?.let { device ->
            users.values.filter { it.deviceId == device }.forEach { it.deviceId = null }
            byDevice[device] = user.id
            user.deviceId = device
        }
        return mapOf("token" to newToken(user))
    }

    private fun updateMe(req: Req): Any {
        val u = req.user
        if (req.json.has("name")) u.name = req.str("name")
        req.int("avatar_icon_id")?.let { u.avatar = it }
        req.str("firebase_token")?.let { u.firebaseToken = it }
        req.str("sound_mode")?.let { u.soundMode = it }
        req.int("battery_percentage")?.let { u.battery = it.coerceIn(0, 100) }
        return ok(userJson(u))
    }

    private fun deleteAccount(req: Req): Any {
        val id = req.user.id
        users.remove(id)
        byDevice.values.removeIf { it == id }
        tokens.values.removeIf { it == id }
        members.removeIf { it.owner == id || it.friend == id }
        invites.removeIf { it.owner == id }
        val placeIds = places.filter { it.owner == id }.map { it.id }.toSet()
        places.removeIf { it.owner == id }
        inside.removeIf { it.first in placeIds || it.second == id }
        notes.removeIf { it.to == id || it.from == id }
        return ok(null)
    }

    /**
     * Stands for the store's billing service (Google Play purchase verification), which cannot be
     * had here: the form (token, subscription_id, package_name, platform) is read but can never be
     * verified, so it always refuses with 400 {"data": null, "success": false} (a 4xx, not a 5xx,
     * so the app does not retry forever) and nobody becomes premium through it.
     */
    private fun validateSubscription(req: Req): Any {
        parseForm(req.body)
        throw HttpError(400, "Subscription could not be validated", mapOf("data" to null, "success" to false))
    }

    // ---- family members and invitations ----

    private fun myMembers(user: Account) = members.filter { it.owner == user.id }

    private fun membersPage(req: Req) = paged(req, myMembers(req.user), 100, ::memberJson)

    private fun ownMember(req: Req): Member =
        myMembers(req.user).firstOrNull { it.id == req.id() } ?: throw HttpError(404, "Member not found.")

    private fun getMember(req: Req): Any {
        val id = req.id()
        val mine = myMembers(req.user)
        val m = mine.firstOrNull { it.id == id } ?: throw HttpError(404, "Member not found.")
        return mapOf(
            "total" to 1, "page" to 1, "limit" to 1, "links" to mapOf("next" to null, "previous" to null),
            "data" to memberJson(m), "success" to true,
        )
    }

    private fun patchMember(req: Req): Any {
        val m = ownMember(req)
        req.str("name")?.let { m.name = it }
        req.str("phone")?.let { m.phone = it }
        req.int("avatar_icon_id")?.let { m.avatar = it }
        return memberJson(m)
    }

    /** Ends the friendship: the caller's row and its mirror row go. */
    private fun deleteMember(req: Req): Any {
        val m = ownMember(req)
        members.removeIf { (it.owner == m.owner && it.friend == m.friend) || (it.owner == m.friend && it.friend == m.owner) }
        val placesOf = { owner: Int -> places.filter { it.owner == owner }.map { it.id }.toSet() }
        val ownerPlaces = placesOf(m.owner)
        val friendPlaces = placesOf(m.friend)
        inside.removeIf { (it.first in ownerPlaces && it.second == m.friend) || (it.first in friendPlaces && it.second == m.owner) }
        return membersPage(req)
    }

    private fun activateExact(req: Req): Any {
        // The real server pushes {"activate_exact_coordinate": "true"} by FCM to each member; there is
        // no push channel here, so the request is only recorded.
        req.user.exactCoordinatesRequestedAt = LocalDateTime.now()
        return membersPage(req)
    }

    private fun requests(req: Req) = paged(req, invites.filter { it.owner == req.user.id }, 100, ::inviteJson)

    private fun createRequest(req: Req): Any {
        var code: String
        do code = "%06d".format(random.nextInt(1_000_000)) while (invites.any { it.code == code })
        val invite = Invite(
            newId(), req.user.id, code, req.str("name"), req.str("phone"),
            req.int("avatar_icon_id") ?: DEFAULT_AVATAR, LocalDateTime.now(),
        )
        invites += invite
        return ok(inviteJson(invite))
    }

    private fun deleteRequest(req: Req): Any {
        val id = req.id()
        if (!invites.removeIf { it.id == id && it.owner == req.user.id }) throw HttpError(404, "Request not found.")
        return membersPage(req)
    }

    private fun acceptRequest(req: Req): Any {
        val code = req.str("code")?.trim().orEmpty()
        val invite = invites.firstOrNull { it.code == code } ?: throw HttpError(404, "Invalid code.")
        val joiner = req.user
        if (invite.owner == joiner.id) throw HttpError(400, "This is your own invitation code.")
        val inviter = users.getValue(invite.owner)
        invites.remove(invite)
        val existing = members.firstOrNull { it.owner == inviter.id && it.friend == joiner.id }
        if (existing == null) {
            val forInviter = Member(newId(), inviter.id, joiner.id, invite.name, invite.phone, invite.avatar)
            members += forInviter
            members += Member(
                newId(), joiner.id, inviter.id, req.str("name") ?: inviter.name, inviter.phone,
                req.int("avatar_icon_id") ?: inviter.avatar,
            )
            val label = forInviter.name?.takeIf { it.isNotBlank() } ?: joiner.name?.takeIf { it.isNotBlank() } ?: "A new member"
            notify(
                inviter, joiner.id, "member_joined", null, label, "$label joined your family",
                mapOf("friend_avatar_icon_id" to "${forInviter.avatar}", "friend_id" to "${forInviter.id}"), LocalDateTime.now(),
            )
        }
        return membersPage(req)
    }

    // ---- statistics ----

    private fun statistic(req: Req): Any {
        val me = req.user
        val from = req.qLong("dt_start") ?: Long.MIN_VALUE
        val to = req.qLong("dt_end") ?: Long.MAX_VALUE
        val seconds = if (req.query["is_along"]?.lowercase() == "true") {
            val tracks = myMembers(me).mapNotNull { users[it.friend]?.points }
            sumSeconds(me.points, from, to) { p -> tracks.none { togetherAt(p, it) } }
        } else {
            val id = req.qInt("friend_id") ?: throw HttpError(400, "friend_id is required")
            val m = myMembers(me).firstOrNull { it.id == id } ?: throw HttpError(404, "Member not found.")
            val track = users.getValue(m.friend).points
            sumSeconds(me.points, from, to) { togetherAt(it, track) }
        }
        return mapOf("together_duration__sum" to seconds)
    }

    // ---- locations, arrivals, timelines ----

    private fun bulkAdd(req: Req): Any {
        val u = req.user
        val list = req.json.get("locations")?.takeIf { it.isJsonArray }?.asJsonArray
            ?: throw HttpError(400, "locations is required")
        val added = list.map { el: JsonElement ->
            val o = el.takeIf { it.isJsonObject }?.asJsonObject ?: throw HttpError(400, "location must be an object")
            val lat = runCatching { o.get("lat").asDouble }.getOrNull() ?: throw HttpError(400, "lat is required")
            val lng = runCatching { o.get("lng").asDouble }.getOrNull() ?: throw HttpError(400, "lng is required")
            val at = runCatching { parseTime(o.get("created_at").asString) }.getOrNull()
                ?: throw HttpError(400, "created_at is missing or malformed")
            Triple(lat, lng, at)
        }.filter { (lat, lng, at) -> u.points.none { it.at == at && it.lat == lat && it.lng == lng } } // a resent batch
            .map { (lat, lng, at) -> Point(newId(), lat, lng, at) }
            .sortedBy { it.at }
        u.points += added
        u.points.sortBy { it.at }
        checkArrivals(u, added)
        return mapOf("success" to true)
    }

    /** For each user who has [mover] as a member: one notification per arrival at each of their places. */
    private fun checkArrivals(mover: Account, newPoints: List<Point>) {
        for (row in members.filter { it.friend == mover.id }) {
            val owner = users[row.owner] ?: continue
            for (place in places.filter { it.owner == owner.id }) {
                val key = place.id to mover.id
                for (p in newPoints) {
                    val d = distanceM(p.lat, p.lng, place.lat, place.lng)
                    if (d <= PLACE_RADIUS_M && inside.add(key)) {
                        val label = row.name?.takeIf { it.isNotBlank() } ?: mover.name?.takeIf { it.isNotBlank() } ?: "A member"
                        notify(
                            owner, mover.id, "arrived_at_place", place, label, "$label arrived at ${place.name}",
                            mapOf("friend_avatar_icon_id" to "${row.avatar}", "friend_id" to "${row.id}"), p.at,
                        )
                    } else if (d > PLACE_RADIUS_M + 50) {
                        inside.remove(key) // left (with a margin, so GPS jitter at the edge is not a new arrival)
                    }
                }
            }
        }
    }

    private fun timelineTarget(req: Req): Account {
        val raw = req.groups[0]
        val id = raw.toIntOrNull() ?: throw HttpError(404, "Member not found.")
        if (id == req.user.id) return req.user
        val mine = myMembers(req.user)
        val m = mine.firstOrNull { it.id == id } ?: throw HttpError(404, "Member not found.")
        return users.getValue(m.friend)
    }

    private fun timeline(req: Req, who: Account): Any {
        val day = req.query["date"]?.let { runCatching { LocalDate.parse(it, QUERY_DATE) }.getOrNull() }
            ?: throw HttpError(400, "date is required as dd.MM.yyyy")
        val segments = segmentsOf(who.points.filter { it.at.toLocalDate() == day }).asReversed()
        val ownPlaces = places.filter { it.owner == req.user.id } // the viewer's places, as saved from this screen
        return paged(req, segments, 5) { s ->
            val place = if (s.type != "stand") null else ownPlaces
                .map { it to distanceM(s.centerLat, s.centerLng, it.lat, it.lng) }
                .filter { it.second <= PLACE_RADIUS_M }.minByOrNull { it.second }?.first
            val first = s.points.first()
            val standName = if (s.type != "stand") null
                else place?.let { it.locationName ?: it.name } ?: "%.5f, %.5f".format(Locale.US, first.lat, first.lng)
            mapOf(
                "id" to first.id, "user" to who.id, "type" to s.type,
                "distance" to s.distanceM.roundToInt().toString(), "duration" to s.seconds.toString(),
                "image_url" to null, "created_at" to first.at.json(), "updated_at" to s.points.last().at.json(),
                "prev_created_at" to first.at.json(),
                "locations" to s.points.mapIndexed { i, p -> locationJson(p, if (i == 0) standName else null) },
                "place" to place?.let(::placeJson),
            )
        }
    }

    // ---- notifications ----

    private fun notify(
        to: Account, from: Int?, type: String, place: SavedPlace?, title: String?, body: String,
        data: Map<String, String>, at: LocalDateTime,
    ) {
        notes += Note(newId(), from, to.id, type, place, title, body, data, at)
        to.newNotifications = true
    }

    private fun notifications(req: Req): Any {
        val mine = notes.filter { it.to == req.user.id }
            .sortedWith(compareByDescending<Note> { it.at }.thenByDescending { it.id })
        req.user.newNotifications = false
        return paged(req, mine, 10, ::noteJson)
    }

    private fun deleteNotification(req: Req): Any {
        val id = req.id()
        if (!notes.removeIf { it.id == id && it.to == req.user.id }) throw HttpError(404, "Notification not found.")
        return ok(null)
    }

    // ---- places ----

    private fun myPlaces(req: Req) = paged(req, places.filter { it.owner == req.user.id }, 100, ::placeJson)

    private fun addPlace(req: Req): Any {
        val name = req.str("name")?.takeIf { it.isNotBlank() } ?: throw HttpError(400, "name is required")
        val icon = req.int("icon") ?: 1
        val type = req.str("type") ?: when (icon) { 6 -> "home"; 3 -> "office"; 9 -> "school"; else -> "other" }
        val place = SavedPlace(newId(), req.user.id, name, icon, type, req.str("location_name"), req.double("lat"), req.double("lng"))
        places += place
        return ok(placeJson(place))
    }

    private fun deletePlace(req: Req): Any {
        val id = req.id()
        val place = places.firstOrNull { it.id == id && it.owner == req.user.id } ?: throw HttpError(404, "Place not found.")
        places.remove(place)
        inside.removeIf { it.first == id }
        return ok(placeJson(place))
    }
}

/** `--port N` (default 8080, 0 = any free port), `--account email:password[:name]` (repeatable). */
fun main(args: Array<String>) {
    var port = 8080
    val accounts = ArrayList<String>()
    var i = 0
    while (i < args.size) {
        when (args[i]) {
            "--port" -> port = args.getOrNull(++i)?.toIntOrNull() ?: error("--port needs a number")
            "--account" -> accounts += args.getOrNull(++i) ?: error("--account needs email:password[:name]")
            else -> error("Unknown option ${args[i]} (use --port N, --account email:password[:name])")
        }
        i++
    }
    val server = BackendServer(port)
    for (a in accounts) {
        val parts = a.split(':', limit = 3)
        require(parts.size >= 2 && parts[0].isNotBlank()) { "--account needs email:password[:name], got $a" }
        server.addEmailAccount(parts[0], parts[1], parts.getOrNull(2)?.takeIf { it.isNotEmpty() })
    }
    server.start()
    Runtime.getRuntime().addShutdownHook(Thread { server.stop() })
    println("Backend stand-in listening on ${server.url}")
    Thread.currentThread().join()
}
