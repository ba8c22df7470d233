/*
 * Runs a shared watch-party session on top of a party RPC client and one realtime channel per
 * party, and exposes party, playback and stream state as flows for the UI. Incoming broadcasts go
 * through handleRealtimeEvent, presence diffs go through applyMemberMaps, and service snapshots go
 * through applySnapshot. These paths merge into partyState through updatePartyState and into
 * playback through applyMediaChange and applyPlaybackState. startSession opens a supervised
 * session scope that runs the channel, sync, heartbeat and clock loops, and stopSession cancels
 * that scope and resets every state flow. Playback states are ordered by a sequence number with
 * the actor id as tie-break, so a late or duplicate state never replaces a newer one.
 */
package party

import android.util.Log
import app.auth.AuthManager
import app.profile.ProfileManager
import app.sync2.ClientIdentityProvider
import com.sysalin.tv.data.remote.supabase.AvatarRepository
import com.sysalin.tv.domain.model.AuthState
import com.sysalin.tv.domain.model.ServerConfiguration
import io.github.jan.supabase.realtime.Presence
import io.github.jan.supabase.realtime.Realtime
import io.github.jan.supabase.realtime.RealtimeChannel
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.serialization.DeserializationStrategy
import kotlin.coroutines.cancellation.CancellationException
import kotlin.math.abs
import kotlin.time.Duration
import kotlin.time.Duration.Companion.minutes
import kotlin.time.Duration.Companion.seconds
import kotlin.time.TimeMark
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put

/**
 * Holds one party session at a time; partyState.party being null means no session, and nearly
 * every handler returns early in that case.
 */
class WatchPartyManager(
    internal val api: PartyRpcClient,
    private val realtime: Realtime,
    private val authManager: AuthManager,
    private val profileManager: ProfileManager,
    private val avatarRepository: AvatarRepository,
    internal val syncClientIdentity: ClientIdentityProvider,
    private val serverConfiguration: ServerConfiguration
) {
    /**
     * Parallelism 1 means that no two coroutines launched on serviceScope or on a session scope
     * run at once, so the plain vars below (channel, marks, seenMembers, syncRequested) are not
     * written in parallel by those coroutines.
     */
    private val dispatcher = Dispatchers.Default.limitedParallelism(1)
    /**
     * A SupervisorJob keeps one failing child, such as a loop that throws, from cancelling the
     * others; session jobs are made children of this job in startSession.
     */
    private val serviceScope = CoroutineScope(SupervisorJob() + dispatcher)
    /**
     * Taken only by runIfAvailable, so two join blocks never interleave their RPC call and
     * startSession.
     */
    internal val mutex = Mutex()
    /**
     * syncClock feeds server-time samples into clock, and estimateServerTimeMs stamps every
     * playback state this client publishes.
     */
    internal val clock = ClockOffsetTracker()

    internal val partyState = MutableStateFlow(GardaNiaState())
    internal val _partyState get() = partyState
    val uiState: StateFlow<GardaNiaState> = partyState.asStateFlow()
    private val playbackState = MutableStateFlow<PartyPlayback?>(null)
    val playbackFlow: StateFlow<PartyPlayback?> = playbackState.asStateFlow()
    val playback: StateFlow<PartyPlayback?> get() = playbackFlow
    /**
     * tryEmit never suspends: it returns false and the event is lost once 16 undelivered events
     * are buffered, and the result is not checked anywhere.
     */
    private val events = MutableSharedFlow<PartyEvent>(extraBufferCapacity = 16)
    val partyEvents: SharedFlow<PartyEvent> = events.asSharedFlow()
    private val playbackEvents = MutableSharedFlow<PartyNotice>(extraBufferCapacity = 8)
    val playbackNotices: SharedFlow<PartyNotice> = playbackEvents.asSharedFlow()
    /**
     * On non-hosts this is set only from the host's "stream" broadcasts; on the host it is
     * whatever sendStream last stored.
     */
    private val streamState = MutableStateFlow<PartyStream?>(null)
    val streamFlow: StateFlow<PartyStream?> = streamState.asStateFlow()
    /**
     * trimEnd removes every trailing slash, so a backend URL written with one or several trailing
     * slashes gives the same prefix; toParticipants keeps only avatar URLs under this prefix.
     */
    private val storageBaseUrl = serverConfiguration.backendUrl.trimEnd('/') + "/storage/v1/object/"

    /**
     * Starts from the server's capability flag and changes only when an "ended" broadcast carries
     * reason "disabled".
     */
    private val watchPartyEnabledFlow = MutableStateFlow(serverConfiguration.capabilities.watchParty)
    val watchPartyEnabled: StateFlow<Boolean> = watchPartyEnabledFlow.asStateFlow()
    /**
     * Eagerly shared with initial false, so it reads false until both sources have emitted; the
     * init block stops an active session whenever this turns false.
     */
    val watchPartyAvailable = combine(watchPartyEnabledFlow, authManager.authState) { enabled, auth ->
        enabled && auth is AuthState.FullAccount
    }.stateIn(serviceScope, SharingStarted.Eagerly, false)

    /** watchPartyAvailable under the name the join panel (gardania.PartyScreen) reads it. */
    val isAvailable: StateFlow<Boolean> get() = watchPartyAvailable

    /** Signed in with a full account, which joining a party needs. */
    val isSignedIn: StateFlow<Boolean> = authManager.authState.map { it is AuthState.FullAccount }
        .stateIn(serviceScope, SharingStarted.Eagerly, false)

    private var channel: PartyRealtimeChannel? = null
    internal var sessionScope: CoroutineScope? = null
    private var sessionJob: CompletableJob? = null
    private var syncJob: Job? = null
    internal var presenceJob: Job? = null
    internal var localPresence: PartyPresence? = null
    private var lastSyncMark: TimeMark? = null
    private var lastPlaybackMark: TimeMark? = null
    private var syncRequested = false

    /**
     * Recomputed whenever the active profile id or the profile list changes; mapLatest cancels a
     * buildLocalParticipant still running when a newer change arrives, and WhileSubscribed(5000)
     * keeps the upstream alive for five seconds after the last subscriber.
     */
    val participants = profileManager.activeProfileId
        .combine(profileManager.profiles) { profileId, _ -> profileId }
        .mapLatest {
            val local = buildLocalParticipant()
            PartyProfile(local.displayName, local.avatarUrl, local.avatarColor)
        }
        .stateIn(serviceScope, SharingStarted.WhileSubscribed(5000), PartyProfile("", null, null))

    /** The party calls under the names this class gives them: the service clock, and the calls that carry this device's id. */
    private suspend fun ChannelSyncManager.fetchServerTime(): Long = fetchClock()
    private suspend fun ChannelSyncManager.fetchParty(partyId: String): PartySnapshot = fetchParty(partyId, syncClientIdentity.clientId())
    private suspend fun ChannelSyncManager.removeMember(partyId: String, memberId: String): PartySnapshot =
        removeMember(partyId, syncClientIdentity.clientId(), memberId)

    /**
     * Cancels the session job first, so the loops and channel callbacks stop before the channel is
     * left. The sync and heartbeat loops also return once sessionScope is null. The party,
     * playback and stream flows are then reset, so the UI sees that no party is active.
     * seenMembers is not cleared here; startSession clears it instead.
     */
    internal suspend fun stopSession() {
        sessionJob?.cancel()
        sessionJob = null
        sessionScope = null
        syncJob?.cancel(); syncJob = null
        presenceJob = null
        channel?.leaveChannel()
        channel = null
        localPresence = null
        playbackState.value = null
        streamState.value = null
        partyState.value = GardaNiaState()
    }

    /**
     * Builds this device's member params from the current profile. The name is trimmed and cut to
     * 40 characters, so "  Anna  " becomes "Anna", and a blank or missing name falls back to a
     * fixed default. The avatar is kept only if it is an https URL of at most 512 characters. The
     * colour is kept only if it matches #RRGGBB, so "#12ab34" is kept and "12ab34" is dropped. A
     * null profile gives a null id, avatar and colour.
     */
    suspend fun buildLocalParticipant(): WatchPartyCreateParams {
        val local = profileManager.currentProfile()
        val memberId = syncClientIdentity.clientId()
        val displayName = local?.name?.trim()?.take(40)
            ?.takeIf(String::isNotEmpty)
            ?: "Sysalin"
        val avatarUrl = local?.let { avatarRepository.shareableImageUrl(it) }
            ?.takeIf { it.startsWith("https://") && it.length <= 512 }
        val avatarColor = local?.avatarColorHex
            ?.takeIf(HEX_COLOR_REGEX::matches)
        return WatchPartyCreateParams(local?.id, memberId, displayName, avatarUrl, avatarColor)
    }

    /**
     * Runs on each subscription change of the channel. Losing the subscription only clears
     * syncEnabled, which makes runSyncLoop idle. A new subscription re-announces presence, replays
     * the current playback and, for a sharing host, the stream, then asks peers for their state so
     * this client catches up after a reconnect.
     */
    private suspend fun onChannelSubscribed(subscribed: Boolean) {
        if (!subscribed) {
            updatePartyState { it.copy(syncEnabled = false) }
            return
        }
        updatePartyState { it.copy(syncEnabled = true) }
        val party = partyState.value.party ?: return
        // Before updateStatus has set anything, only the member id is announced.
        pushPresence(localPresence ?: PartyPresence(memberId = party.memberId))
        playbackState.value?.let { playback ->
            runCatching { channel?.sendEvent("state", encodePlaybackState(playback)) }
        }
        if (party.isHost && party.shareStream) {
            streamState.value?.let { sendStream(it) }
        }
        sendStateRequest(party)
    }

    /**
     * Announces [local] to the party: tracked on the channel while it reports SUBSCRIBED, and sent
     * as a status event. Each send is wrapped, so one failure does not skip the other.
     */
    internal suspend fun pushPresence(local: PartyPresence) {
        // Encoded once and used for both the presence track and the status broadcast.
        val presence = encodePresence(local)
        runCatching {
            val realtimeChannel = channel?.realtimeChannel
            if (realtimeChannel != null && realtimeChannel.status.value == RealtimeChannel.Status.SUBSCRIBED) {
                realtimeChannel.track(presence)
            }
        }
        runCatching { channel?.sendEvent("status", presence) }
    }

    /** [handleRealtimeEvent] under the name PartyCallbackAdapter's event listener calls it. */
    internal suspend fun handleBroadcast(type: String, payload: JsonObject) = handleRealtimeEvent(type, payload)

    /**
     * Dispatches one broadcast by its type; unknown types are ignored, and nothing is done without
     * a party. `party` is the state read at entry, while branches that merge into the state
     * re-read partyState for the latest value.
     */
    internal suspend fun handleRealtimeEvent(type: String, payload: JsonObject) {
        val party = partyState.value.party ?: return
        when (type) {
            "member_joined" -> requestStateFrom(readStringField("member_id", payload))
            "status" -> decodePayload(payload, PartyPresence.serializer())?.let { presence ->
                val current = partyState.value.party
                // A client's own status echo is dropped, so its own entry never enters
                // partyPresence.
                if (current != null && presence.memberId != current.memberId) {
                    // seenMembers is passed to membersNotReady in runSyncLoop and gains the
                    // pending ids when a hold ends; a Ready status takes the member out again, so
                    // the next hold waits for it.
                    if (presence.status == PresenceStatus.Ready) {
                        seenMembers.remove(presence.memberId)
                    }
                    updatePartyState { latest ->
                        latest.copy(partyPresence = latest.partyPresence + (presence.memberId to presence))
                    }
                }
            }
            "stream" -> if (!party.isHost) {
                // Only the host's stream is accepted. A JSON null, a payload that does not decode,
                // or a URL that StreamUrlPolicy rejects all set the stream to null, which clears
                // it.
                if (readStringField("member_id", payload) == party.hostMemberId) {
                    streamState.value = payload["stream"]
                        ?.takeIf { it !is JsonNull }
                        ?.let { decodePayload(it, PartyStream.serializer()) }
                        ?.takeIf { StreamUrlPolicy.isAllowed(it.url) }
                }
            }
            "ended" -> {
                // Turning the flag off also makes watchPartyAvailable false, and the init
                // collector then stops the session.
                if (readStringField("reason", payload) == "disabled") {
                    watchPartyEnabledFlow.value = false
                }
                endParty(PartyEnded)
            }
            "media" -> {
                // A media event without a media field, or with media that does not decode, is
                // ignored. A playback field that does not decode is passed on as null.
                val mediaElement = payload["media"] ?: return
                val media = decodePayload(mediaElement, PartyMedia.serializer()) ?: return
                val playback = payload["playback"]
                    ?.takeIf { it !is JsonNull }
                    ?.let { decodePayload(it, PartyPlayback.serializer()) }
                applyMediaChange(media, playback)
            }
            "state" -> decodePayload(payload, PartyPlayback.serializer())?.let { applyPlaybackState(it) }
            "state_request" -> {
                // A client never answers its own request. The reply is the current status, the
                // stream for a sharing host, and the current playback if one exists, each sent on
                // its own so one failed send does not block the next.
                if (readStringField("member_id", payload) == party.memberId) return
                runCatching {
                    val presence = localPresence ?: PartyPresence(memberId = party.memberId)
                    channel?.sendEvent("status", encodePresence(presence))
                }
                if (party.isHost && party.shareStream) {
                    streamState.value?.let { sendStream(it) }
                }
                val playback = playbackState.value ?: return
                runCatching { channel?.sendEvent("state", encodePlaybackState(playback)) }
            }
            "control" -> {
                // A missing or non-boolean host_only field ignores the event; the notice is
                // emitted only to non-hosts, since the host set the value.
                val hostOnly = (payload["host_only"] as? JsonPrimitive)?.booleanOrNull ?: return
                if (party.hostOnly != hostOnly) {
                    updatePartyState { it.copy(hostOnly = hostOnly) }
                    if (!party.isHost) events.tryEmit(PartyControlSetting(hostOnly))
                }
            }
            "member_left" -> {
                val leftId = readStringField("member_id", payload)
                val reason = readStringField("reason", payload)
                val hostId = readStringField("host_member_id", payload)
                val current = partyState.value.party
                if (current == null || leftId == null) return
                // When this client is the one reported as left, reason "removed" ends the party
                // locally, and any other reason asks peers for state instead of ending.
                if (leftId == current.memberId) {
                    if (reason == "removed") endParty(PartyRemoved) else requestResync()
                    return
                }
                // The name is read before the member is filtered out, so the MemberLeft event can
                // still show it.
                val leftName = current.member(leftId)?.displayName
                // The stream belongs to the host, so it is dropped when the host leaves.
                if (leftId == current.hostMemberId) streamState.value = null
                // A missing host_member_id keeps the current host.
                updatePartyState { latest ->
                    latest.copy(
                        hostMemberId = hostId ?: latest.hostMemberId,
                        members = latest.members.filterNot { it.id == leftId },
                        partyPresence = latest.partyPresence - leftId
                    )
                }
                seenMembers.remove(leftId)
                leftName?.let { events.tryEmit(MemberLeft(it)) }
            }
        }
    }

    /**
     * Ids skipped by membersNotReady in runSyncLoop. Insertion order is kept. The set is cleared
     * when a session starts and when the media changes, and it shrinks as members report Ready or
     * leave.
     */
    internal val seenMembers = linkedSetOf<String>()

    /**
     * Follows the channel's presence: members in [joins] (keyed by member id, each a tracked
     * presence whose state is a [PartyPresence]) are present with that state, and members only in
     * [leaves] are no longer present. This client's own presence is not kept, as with its status
     * echoes.
     */
    internal fun applyMemberMaps(joins: Map<String?, Any?>, leaves: Map<String?, Any?>) {
        // Values that are not Presence objects, or whose state does not decode, are dropped.
        // associateBy keeps the last entry when an id appears twice. An id in both maps counts as
        // joined. For example, joins {a} and leaves {a, b} update a and remove b. The map is
        // subtracted before the joins are added, so joined entries replace older ones.
        val party = partyState.value.party ?: return
        val joined = joins.values.mapNotNull { (it as? Presence)?.state }
            .mapNotNull { decodePayload(it, PartyPresence.serializer()) }
            .filter { it.memberId != party.memberId }
            .associateBy { it.memberId }
        val left = leaves.keys.filterNotNull().filter { it !in joined }
        if (joined.isEmpty() && left.isEmpty()) return
        joined.values.filter { it.status == PartyMemberStatus.Ready }.forEach { seenMembers.remove(it.memberId) }
        updatePartyState { latest ->
            latest.copy(partyPresence = latest.partyPresence - left.toSet() + joined)
        }
    }

    /**
     * At construction no party is active, so the initial false from watchPartyAvailable does
     * nothing; later, signing out or the feature being disabled stops a running session.
     */
    init {
        serviceScope.launch {
            watchPartyAvailable.collect { available ->
                if (!available && partyState.value.party != null) stopSession()
            }
        }
    }

    // Takes a few clock samples against the server to estimate the time offset.
    private suspend fun syncClock() {
        repeat(4) {
            delay(RETRY_STEP)
            val mark = clock.timeSource.markNow()
            val serverTimeMs = runCatching { api.fetchServerTime() }.getOrNull()
            if (serverTimeMs != null) {
                clock.recordSample(mark, serverTimeMs)
            }
        }
    }

    /**
     * The session job is a SupervisorJob parented to serviceScope's job, so cancelling it stops
     * every session coroutine, while one loop failing leaves the others running. The state is set
     * before anything is launched, so the loops see the party on their first pass. The starting
     * playback is kept only if it is untagged or is for this party's media.
     */
    fun startSession(party: ActiveParty, playback: PartyPlayback?) {
        val nextJob = SupervisorJob(serviceScope.coroutineContext[Job])
        val nextScope = CoroutineScope(dispatcher + nextJob)
        val realtimeChannel = PartyRealtimeChannel(realtime, party.partyId, party.memberId)
        sessionJob = nextJob
        sessionScope = nextScope
        channel = realtimeChannel
        localPresence = null
        seenMembers.clear()
        lastSyncMark = null
        lastPlaybackMark = null
        playbackState.value = playback?.takeIf { it.mediaKey == null || it.mediaKey == party.media.mediaKey }
        partyState.value = GardaNiaState(party = party)
        nextScope.launch {
            realtimeChannel.joinChannel(
                nextScope,
                PartyCallbackAdapter(nextScope, this@WatchPartyManager, 0),
                PartyCallbackAdapter(nextScope, this@WatchPartyManager, 1),
                { subscribed -> nextScope.launch { onChannelSubscribed(subscribed) } }
            )
        }
        nextScope.launch { runSyncLoop() }
        nextScope.launch { runHeartbeatLoop() }
        nextScope.launch { syncClock() }
    }

    /**
     * Ticks every 0.5 seconds and exits once the session scope is gone or the party is cleared.
     * Only the leader acts. For example, with members [h, b, c], this client c, and presence {b},
     * the host h is absent, so when hostOnly is false b leads and c skips. When hostOnly is true,
     * h stays leader while absent, so no one acts.
     */
    private suspend fun runSyncLoop() {
        while (true) {
            val scope = sessionScope ?: return
            if (!scope.isActive) return
            delay(POLL_INTERVAL)
            val party = partyState.value.party ?: return
            if (!party.syncEnabled) continue
            // The host, or the first present member when the host is gone and control is open, leads syncing.
            val present = party.partyPresence.keys + party.memberId
            var leaderId = party.hostMemberId
            if ((leaderId == null || leaderId !in present) && !party.hostOnly) {
                leaderId = party.members.firstOrNull { it.id in present }?.id ?: party.memberId
            }
            if (leaderId != party.memberId) {
                // A non-leader drops its hold mark, so if it becomes leader later its timeout
                // starts fresh.
                lastSyncMark = null
                continue
            }
            val playback = playbackState.value ?: continue
            val mediaKey = playback.mediaKey
            // A state for other media is skipped; applyMediaChange replaces it when the media
            // changes.
            if (mediaKey != null && mediaKey != party.media.mediaKey) continue
            val pending = io.sentry.config.a_2.membersNotReady(party, seenMembers)
            if (!playback.playing) {
                val mark = lastPlaybackMark
                val outsideLocalChange = mark == null || mark.elapsedNow() > LOCAL_CHANGE_WINDOW
                // A paused state with pending members, and no pause during the last 3 seconds, is
                // replaced by one with playing and bufferReady both true, positioned by positionAt
                // at the current server time. The 3-second window keeps a client's own pause from
                // being taken over at once.
                if (pending.isNotEmpty() && outsideLocalChange) {
                    // Hold playback while members are still getting ready.
                    publishPlaybackChange(
                        true,
                        io.sentry.config.a_2.positionAt(playback, clock.estimateServerTimeMs(), 0L),
                        playback.speed,
                        true,
                        clock.estimateServerTimeMs()
                    )
                    lastSyncMark = clock.timeSource.markNow()
                }
            } else if (playback.bufferReady) {
                // The mark is set when the held state is published or, failing that, on the first
                // tick that sees it. For example, a hold published at time t with members still
                // pending is released at t plus 15 seconds.
                val mark = lastSyncMark ?: clock.timeSource.markNow().also { lastSyncMark = it }
                // Release the hold once everyone is ready or the hold has lasted too long.
                if (pending.isEmpty() || mark.elapsedNow() > PARTY_HOLD_TIMEOUT) {
                    // The pending ids go into seenMembers so they are not waited for again, and
                    // the published state has playing and bufferReady both false.
                    seenMembers.addAll(pending)
                    publishPlaybackChange(false, playback.positionMs, playback.speed, false, clock.estimateServerTimeMs())
                }
            }
        }
    }

    /**
     * Every two minutes it runs PartyActionLambda kind 1 and applies the snapshot it returns. A
     * failure, or a result that is not a PartySnapshot (the cast fails inside callRealtime), gives
     * null and skips that beat.
     */
    private suspend fun runHeartbeatLoop() {
        while (true) {
            val scope = sessionScope ?: return
            if (!scope.isActive) return
            delay(HEARTBEAT_INTERVAL)
            val party = partyState.value.party ?: return
            callRealtime { PartyActionLambda(this, party, 1)() as PartySnapshot }?.let { applySnapshot(it) }
        }
    }

    /**
     * The flag is cleared in finally, so a failed or cancelled send never blocks later resync
     * requests.
     */
    fun requestResync() {
        val party = partyState.value.party
        if (party == null || syncRequested) return
        // syncRequested keeps repeated calls from each sending a request while one is pending.
        syncRequested = true
        serviceScope.launch {
            try {
                sendStateRequest(party)
            } finally {
                syncRequested = false
            }
        }
    }

    /**
     * Fetches the whole party from the service rather than messaging memberId. It emits
     * MemberJoined only for another member whose name is in the refreshed member list.
     */
    suspend fun requestStateFrom(memberId: String?) {
        val party = partyState.value.party ?: return
        val snapshot = callRealtime { api.fetchParty(party.partyId) } ?: return
        applySnapshot(snapshot)
        val joinedName = partyState.value.party?.member(memberId)?.displayName
        if (memberId != null && memberId != party.memberId && joinedName != null) {
            events.tryEmit(MemberJoined(joinedName))
        }
    }

    /**
     * A refusal comes back as a snapshot with an error, which applySnapshot handles.
     */
    fun removeMember(memberId: String) {
        serviceScope.launch {
            val party = partyState.value.party ?: return@launch
            callRealtime { api.removeMember(party.partyId, memberId) }?.let { applySnapshot(it) }
        }
    }

    /**
     * A failed send is ignored; the heartbeat and later requests give further chances to sync.
     */
    private suspend fun sendStateRequest(party: ActiveParty) {
        runCatching {
            channel?.sendEvent("state_request", buildJsonObject { put("member_id", party.memberId) })
        }
    }

    /**
     * Cancellation is rethrown, so cancelling a session still stops its callers. Any other
     * throwable is logged and turned into null, which every caller treats as "skip".
     */
    suspend fun <T> callRealtime(block: suspend () -> T): T? {
        return try {
            block()
        } catch (cause: CancellationException) {
            throw cause
        } catch (cause: Throwable) {
            Log.w("Party", "Watch party call failed", cause)
            null
        }
    }

    suspend fun publishStream(stream: PartyStream?) = sendStream(stream)
    /**
     * The local stream is stored even when there is no channel or the send fails. A null stream is
     * sent as JSON null, which receivers treat as clearing it.
     */
    suspend fun sendStream(stream: PartyStream?) {
        val party = partyState.value.party ?: return
        streamState.value = stream
        val payload = buildJsonObject {
            put("member_id", party.memberId)
            put(
                "stream",
                stream?.let { ChannelSyncManager.json.encodeToJsonElement(PartyStream.serializer(), it) } ?: JsonNull
            )
        }
        runCatching { channel?.sendEvent("stream", payload) }
    }

    /**
     * Launched, so the change runs on the service dispatcher; it does nothing without a party.
     */
    fun setSyncEnabled(enabled: Boolean) {
        serviceScope.launch {
            updatePartyState { it.copy(syncEnabled = enabled) }
        }
    }

    /** The name (app.dispatch.FunctionRefAdapter variant 1) for setActive. */
    fun setSharing(active: Boolean) = setActive(active)

    // The source-form names in the party settings (app.dispatch.PartySettingsLambda, PartyCardLambda)
    // for the host-only and sharing switches and for leaving and ending the party.
    fun setPartyOption(hostOnly: Boolean) = setHostOnly(hostOnly)
    fun setPartyPreference(active: Boolean) = setActive(active)
    fun primaryPartyAction() = leaveParty()
    fun secondaryPartyAction() = end()

    /**
     * shareStream decides whether a host replays its stream when the channel subscribes and when a
     * state_request arrives.
     */
    fun setActive(active: Boolean) {
        serviceScope.launch {
            updatePartyState { it.copy(shareStream = active) }
        }
    }

    /**
     * Returns JoinError values instead of throwing, and joinParty's cast turns them into failures.
     * The block runs on the service dispatcher under the mutex.
     */
    suspend fun runIfAvailable(block: suspend kotlinx.coroutines.CoroutineScope.() -> Any?): Any? {
        if (!watchPartyEnabledFlow.value) return JoinError.Unavailable
        if (authManager.authState.value !is AuthState.FullAccount) return JoinError.SignInRequired
        return withContext(dispatcher) { mutex.withLock { block() } }
    }

    /**
     * What the party behind [code] shows before joining: its media, host and member counts. Fails
     * when the service answers with an error (an unknown or ended party) or cannot be reached.
     */
    suspend fun previewParty(code: String): Result<PartyPreview> = runCatching {
        // The code is trimmed and upper-cased, so " ab12 " is looked up as "AB12". An answer
        // without an error but also without media counts as NotFound.
        val preview = api.fetchPreview(code.trim().uppercase())
        val error = JoinError(preview.error) ?: JoinError.NotFound.takeIf { preview.media == null }
        error?.let { throw IllegalStateException("Watch party preview failed: $it") }
        preview
    }

    /**
     * Joins the party behind [code] as this profile and device, and starts its session. Fails with
     * the [JoinError] as message when the feature is off, the account is not signed in, or the
     * service refuses the join.
     */
    suspend fun joinParty(code: String): Result<ActiveParty> = runCatching {
        // busy holds the join screen's keypad and submit while the join runs.
        partyState.update { it.copy(busy = true) }
        // The outcome is a JoinError from the gates or the service, the ActiveParty once its
        // session has started, or JoinError.Network when the snapshot lacks party info or a member
        // id. RPC exceptions escape to runCatching after busy is cleared.
        val outcome = try { runIfAvailable {
            val local = buildLocalParticipant()
            val params = buildJsonObject {
                put("p_code", code.trim().uppercase())
                PartyRpcClient.putMemberParams(this, local)
            }
            val snapshot = api.callWithProfileFallback("watch_party_join", local.profileIndex, params)
            JoinError(snapshot.error)
                ?: toWatchParty(snapshot)?.also { party -> startSession(party, snapshot.party?.playback) }
                ?: JoinError.Network
        } } finally {
            partyState.update { it.copy(busy = false) }
        }
        outcome as? ActiveParty ?: throw IllegalStateException("Watch party join failed: $outcome")
    }

    /**
     * Does nothing when no party is active. MutableStateFlow.update may run the transform again
     * under contention, so transforms must not have side effects.
     */
    fun updatePartyState(transform: (ActiveParty) -> ActiveParty) {
        partyState.update { state ->
            val partyValue = state.party ?: return@update state
            state.copy(party = transform(partyValue))
        }
    }

    /**
     * Avatar URLs that do not start with the backend's storage prefix are set to null.
     */
    fun toParticipants(members: List<PartyMember>): List<PartyMember> {
        return members.map { member ->
            val avatarUrl = member.avatarUrl?.takeIf { it.startsWith(storageBaseUrl) }
            member.copy(avatarUrl = avatarUrl)
        }
    }

    /**
     * Accepts a state only for the current media (or untagged) and, under hostOnly, only from the
     * host. For ordering with current seq 5 from actor "b": seq 4 is dropped, seq 6 is taken, seq
     * 5 from "c" wins because "c" sorts after "b", and seq 5 from "a" or "b" is dropped. A null
     * actor compares as the empty string.
     */
    fun applyPlaybackState(playback: PartyPlayback) {
        val party = partyState.value.party ?: return
        val mediaKey = playback.mediaKey
        val actorId = playback.actorMemberId
        if (mediaKey != null && mediaKey != party.media.mediaKey) return
        if (party.hostOnly && actorId != party.hostMemberId) return
        val current = playbackState.value
        if (current != null) {
            if (playback.seq != current.seq) {
                if (playback.seq <= current.seq) return
            } else if ((actorId ?: "") <= (current.actorMemberId ?: "")) {
                return
            }
        }
        // A pause starts the 3-second window that runSyncLoop checks. If the previous state was a
        // bufferReady hold, every member still not ready is added to seenMembers, so the sync loop
        // does not wait for them again.
        if (current != null && current.playing && !playback.playing) {
            lastPlaybackMark = clock.timeSource.markNow()
            if (current.bufferReady) {
                seenMembers.addAll(io.sentry.config.a_2.membersNotReady(party, emptySet<String>()))
            }
        }
        playbackState.value = playback
        // Notices are only for other members' changes, and only when neither state is bufferReady
        // and the media is unchanged. The order of precedence is play or pause, then a speed
        // change over 0.01, then a jump of more than 2000 ms from current as extrapolated by
        // positionAt to the new state's recorded time.
        if (actorId != party.memberId) {
            var action: PlaybackAction? = null
            if (current != null && !current.bufferReady && !playback.bufferReady && current.mediaKey == playback.mediaKey) {
                if (current.playing != playback.playing) {
                    action = if (playback.playing) PlaybackAction.Resumed else PlaybackAction.Paused
                } else if (abs(current.speed - playback.speed) > 0.01f) {
                    action = PlaybackAction.Speed
                } else if (abs(playback.positionMs - io.sentry.config.a_2.positionAt(current, playback.positionRecordedAtMs, 0L)) > 2000L) {
                    action = PlaybackAction.Seeked
                }
            }
            if (action != null) {
                // No notice is emitted when the actor is not in the member list.
                party.member(actorId)?.displayName?.let { name ->
                    playbackEvents.tryEmit(PartyNotice(name, action, playback.positionMs, playback.speed))
                }
            }
        }
    }

    /**
     * sameMedia is taken before the media is replaced. New media resets playback to the given
     * state (kept only if untagged or for that media). It clears the stream unless the stream is
     * already for the new media, clears seenMembers and the hold mark, and emits MediaChanged.
     * Same media just merges the playback.
     */
    fun applyMediaChange(media: PartyMedia, playback: PartyPlayback?) {
        val party = partyState.value.party ?: return
        val sameMedia = media.mediaKey == party.media.mediaKey
        updatePartyState { it.copy(media = media) }
        if (!sameMedia) {
            playbackState.value = playback?.takeIf { it.mediaKey == null || it.mediaKey == media.mediaKey }
            if (streamState.value?.mediaKey != media.mediaKey) {
                streamState.value = null
            }
            seenMembers.clear()
            lastSyncMark = null
            events.tryEmit(MediaChanged(media))
            return
        }
        if (playback != null) {
            applyPlaybackState(playback)
        }
    }

    /**
     * Error "not_member" asks peers for state, "party_ended" ends locally, and any other error is
     * ignored. After a media change, applyPlaybackState sees the same state again and drops it,
     * because its seq and actor are equal to the stored ones.
     */
    fun applySnapshot(snapshot: PartySnapshot) {
        val error = snapshot.error
        if (error != null) {
            if (error == "not_member") {
                requestResync()
                return
            }
            if (error == "party_ended") {
                endParty(PartyEnded)
                return
            }
        } else {
            val info = snapshot.party ?: return
            val playback = info.playback
            val media = info.media
            val members = toParticipants(snapshot.members)
            updatePartyState {
                it.copy(hostMemberId = info.hostMemberId, members = members, hostOnly = info.hostOnly)
            }
            if (media.mediaKey != partyState.value.party?.media?.mediaKey) {
                applyMediaChange(media, playback)
            }
            if (playback != null) {
                applyPlaybackState(playback)
            }
        }
    }

    /**
     * The session stops even when the service call fails, since callRealtime returns null instead
     * of throwing.
     */
    fun leaveParty() {
        serviceScope.launch {
            val party = partyState.value.party
            if (party != null) {
                callRealtime { PartyActionLambda(this@WatchPartyManager, party, 2)() }
            }
            stopSession()
        }
    }

    /** Ends the party for every member: the CatalogRowSyncLambda kind 0 (the service's end, then the session stops unless it refused). */
    fun end() {
        serviceScope.launch { CatalogRowSyncLambda(0, null, null, this@WatchPartyManager).run(null) }
    }

    /** Lets only the host control playback, or everyone (the setHostOnly RPC); the service's answer is applied. */
    fun setHostOnly(hostOnly: Boolean) {
        serviceScope.launch {
            // A result that is not a PartySnapshot is ignored; a snapshot with an error goes
            // through applySnapshot like any other.
            val party = partyState.value.party ?: return@launch
            (callRealtime { setHostOnly(party, hostOnly) } as? PartySnapshot)?.let { applySnapshot(it) }
        }
    }

    /**
     * The party id is captured now and checked again inside the launched coroutine, so an end that
     * arrives late for an old party cannot stop a newer session. A null party id does nothing.
     */
    fun endParty(reason: PartyEvent) {
        val party = partyState.value.party ?: return
        val partyId = party.partyId ?: return
        serviceScope.launch {
            if (partyState.value.party?.partyId == partyId) {
                stopSession()
                events.tryEmit(reason)
            }
        }
    }

    /**
     * Re-reads the whole party from the service and merges it; a failed call changes nothing.
     */
    fun refreshParty() {
        serviceScope.launch {
            val party = partyState.value.party ?: return@launch
            callRealtime { api.fetchParty(party.partyId) }?.let { applySnapshot(it) }
        }
    }

    /**
     * Only a member who can control playback may switch media. The new state starts playing at
     * positionMs, at speed 1, not bufferReady, and stamped with server time. It is applied locally
     * first, then sent with the media in one "media" event, so receivers switch media and position
     * together.
     */
    fun publishMedia(media: PartyMedia, positionMs: Long) {
        serviceScope.launch {
            val party = partyState.value.party ?: return@launch
            if (!party.canControl) return@launch
            val playback = createPlaybackState(
                party,
                true,
                positionMs,
                1f,
                false,
                media.mediaKey,
                clock.estimateServerTimeMs()
            )
            applyMediaChange(media, playback)
            runCatching {
                channel?.sendEvent("media", buildJsonObject {
                    put("media", ChannelSyncManager.json.encodeToJsonElement(PartyMedia.serializer(), media))
                    put("playback", encodePlaybackState(playback))
                })
            }
        }
    }

    fun publishPlayback(speed: Float, positionMs: Long, playing: Boolean) {
        val nowMs = clock.estimateServerTimeMs()
        // nowMs is read before the launch, so the state is stamped with the time of the call, not
        // the time the coroutine runs.
        serviceScope.launch { PartyResyncLambda(this@WatchPartyManager, playing, positionMs, speed, nowMs)() }
    }

    /** This device's presence: its player's [status] on [mediaKey] (none while browsing) and its lag, pushed on the session (updatePreview). */
    fun updateStatus(status: PartyMemberStatus, mediaKey: String?, behindMs: Long?) {
        serviceScope.launch { updatePreview(status, mediaKey, behindMs) }
    }

    /**
     * Only a member who can control playback may publish. Each call takes the next seq. A pause
     * starts the 3-second window, and ending a bufferReady hold marks the members still not ready
     * as seen. A state that is not bufferReady drops the hold mark.
     */
    suspend fun publishPlaybackChange(
        playing: Boolean,
        positionMs: Long,
        speed: Float,
        bufferReady: Boolean,
        positionRecordedAtMs: Long
    ) {
        val party = partyState.value.party ?: return
        if (!party.canControl) return
        val previous = playbackState.value
        val playback = createPlaybackState(
            party = party,
            playing = playing,
            positionMs = positionMs,
            speed = speed,
            bufferReady = bufferReady,
            mediaKey = party.media.mediaKey,
            positionRecordedAtMs = positionRecordedAtMs
        )
        if (previous != null && previous.playing && !playing) {
            lastPlaybackMark = clock.timeSource.markNow()
            if (previous.bufferReady && !bufferReady) {
                seenMembers.addAll(io.sentry.config.a_2.membersNotReady(party, emptySet<String>()))
            }
        }
        if (!bufferReady) {
            lastSyncMark = null
        }
        playbackState.value = playback
        runCatching { channel?.sendEvent("state", encodePlaybackState(playback)) }
        // Cancelling the pending resend first means a burst of changes gives one repeat, 1.5
        // seconds after the last change, of whatever state is then current. Without a session
        // scope no repeat is scheduled.
        syncJob?.cancel()
        syncJob = sessionScope?.launch {
            delay(RECONNECT_DELAY)
            playbackState.value?.let { latest ->
                runCatching { channel?.sendEvent("state", encodePlaybackState(latest)) }
            }
        }
    }

    fun createPlaybackState(
        party: ActiveParty,
        playing: Boolean,
        positionMs: Long,
        speed: Float,
        bufferReady: Boolean,
        mediaKey: String?,
        positionRecordedAtMs: Long
    ): PartyPlayback {
        // seq is one more than the stored state's seq, or 1 when none is stored. Position is
        // clamped to at least 0 and speed to the range 0.25 to 4; for example, speed 8 becomes 4
        // and position -300 becomes 0.
        val seq = (playbackState.value?.seq ?: 0L) + 1L
        return PartyPlayback(
            seq = seq,
            actorMemberId = party.memberId,
            playing = playing,
            positionMs = positionMs.coerceAtLeast(0),
            speed = speed.coerceIn(0.25f, 4.0f),
            positionRecordedAtMs = positionRecordedAtMs,
            mediaKey = mediaKey,
            bufferReady = bufferReady
        )
    }

    /**
     * Returns null without party info or a member id. Presence starts empty, and syncEnabled
     * starts false until the channel subscribes; sharing starts off. The share link's form depends
     * on isCustom, with the party code appended.
     */
    fun toWatchParty(snapshot: PartySnapshot): ActiveParty? {
        val info = snapshot.party ?: return null
        val memberId = snapshot.memberId ?: return null
        return ActiveParty(
            partyId = info.id,
            code = info.code,
            memberId = memberId,
            hostMemberId = info.hostMemberId,
            members = toParticipants(snapshot.members),
            partyPresence = emptyMap(),
            media = info.media,
            maxMembers = info.maxMembers,
            syncEnabled = false,
            hostOnly = info.hostOnly,
            shareStream = false,
            shareUrl = (if (serverConfiguration.isCustom) "sysalin://party/" else "https://party.example/party/") +
                info.code
        )
    }

    /**
     * A missing field, a nested object or a JSON null gives null; a number gives its text form.
     */
    private fun readStringField(key: String, payload: JsonObject): String? {
        return (payload[key] as? JsonPrimitive)?.contentOrNull
    }

    /**
     * Decoding errors become null, so a malformed payload is skipped by the caller instead of
     * throwing.
     */
    private fun <T> decodePayload(element: JsonElement, deserializer: DeserializationStrategy<T>): T? {
        return runCatching { ChannelSyncManager.json.decodeFromJsonElement(deserializer, element) }.getOrNull()
    }

    private fun encodePlaybackState(playback: PartyPlayback): JsonObject {
        return ChannelSyncManager.json.encodeToJsonElement(PartyPlayback.serializer(), playback).jsonObject
    }

    private fun encodePresence(local: PartyPresence): JsonObject {
        return ChannelSyncManager.json.encodeToJsonElement(PartyPresence.serializer(), local).jsonObject
    }

    val watchPartyEnabledState: StateFlow<Boolean>
        get() = watchPartyEnabled
}

/**
 * Matches the whole string: "#" followed by exactly six hex digits, so the short and alpha forms
 * are rejected.
 */
private val HEX_COLOR_REGEX = Regex("^#[0-9A-Fa-f]{6}$")

/**
 * Spacing between the heartbeat loop's snapshot refreshes.
 */
private val HEARTBEAT_INTERVAL: Duration = 2.minutes

/**
 * Delay before publishPlaybackChange resends the latest state.
 */
private val RECONNECT_DELAY: Duration = 1.5.seconds

/**
 * Tick of runSyncLoop.
 */
private val POLL_INTERVAL: Duration = 0.5.seconds

/**
 * After a pause, runSyncLoop waits this long before it publishes a hold.
 */
private val LOCAL_CHANGE_WINDOW: Duration = 3.seconds

/**
 * Longest time a hold waits for pending members before it is released.
 */
private val PARTY_HOLD_TIMEOUT: Duration = 15.seconds

/**
 * Pause before each of syncClock's four samples.
 */
private val RETRY_STEP: Duration = 0.4.seconds
