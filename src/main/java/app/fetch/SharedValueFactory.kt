/*
 * Maps an integer case id to a value built anew on each call: a receive-window size, a thread
 * pool, codec names, the current time, or kotlinx serializers for lists, pairs and enums. invoke
 * is a plain when over caseId, so nothing is cached or shared between calls, and any unmatched id
 * falls to the WatchStatus serializer. The file-level suppressions and opt-in permit the internal
 * serializer classes used here.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package app.fetch


import app.net.ReceiveWindowCeiling
import app.net.ReceiveWindowGrant
import app.player.CodecSupport
import app.player.NamedThreadFactory

import app.ixrivo.MediaType2
import app.ixrivo.IxrivoHistoryItemDtoSerializer
import app.ixrivo.IxrivoRelatedItemSerializer
import app.ixrivo.IxrivoSeasonMutationSerializer
import app.ixrivo.WatchStatus

import com.sysalin.tv.domain.model.StreamBadge

import kotlinx.serialization.internal.ArrayListSerializer
import kotlinx.serialization.internal.PairSerializer
import kotlinx.serialization.internal.StringSerializer
import kotlinx.serialization.internal.createAnnotatedEnumSerializer

import party.PartyMemberSerializer
import party.PartyMemberStatus

/**
 * Produces one of several shared values, chosen by [caseId].
 */
class SharedValueFactory(val caseId: Int) : () -> Any? {
    override fun invoke(): Any? = when (caseId) {
            0 -> {
                // Asks for an 8 MB receive window; it is used only when the granted size
                // exceeds the tuning ceiling, or 16 MB when there is no ceiling.
                val grant = ReceiveWindowGrant()
                val ceiling = ReceiveWindowCeiling()
                val grantedBytes = runCatching {
                    grant(8388608) as Int
                }.getOrElse { 0 }
                val hook: Int? = ceiling() as Int?
                val clamped = if (hook != null) grantedBytes > hook else grantedBytes >= 16777216
                // Logging is wrapped so a throwing log call cannot change the result.
                runCatching {
                    android.util.Log.i(
                        "ReceiveWindow",
                        "RECEIVE_WINDOW: requestedKb=8192 grantedKb=${grantedBytes / 1024} " +
                            "tuningMaxKb=${if (hook != null) hook / 1024 else "-"} used=$clamped",
                    )
                }
                if (clamped) 8388608 else 0
            }
            // Cases 6, 8, 9, 19-21 and 24 stand in left-out SharedValueFactoryPending.kt.
            6, 8, 9, 19, 20, 21, 24 -> TODO("SharedValueFactory case $caseId: see SharedValueFactoryPending.kt")
            1 -> g1.h_2.s(null)
            2 -> g1.h_2.s(null)
            3 -> Unit
            4 -> CodecSupport.getSoftwareCodecNames()
            // The queue is unbounded, so once 32 threads run, new tasks wait in the queue and the
            // pool does not grow toward 64. allowCoreThreadTimeOut lets idle threads end after 60
            // seconds. DiscardPolicy silently drops tasks the pool rejects, such as those
            // submitted after shutdown.
            5 -> java.util.concurrent.ThreadPoolExecutor(32, 64, 60L, java.util.concurrent.TimeUnit.SECONDS, java.util.concurrent.LinkedBlockingQueue(), NamedThreadFactory(0), java.util.concurrent.ThreadPoolExecutor.DiscardPolicy()).apply { allowCoreThreadTimeOut(true) }
            7 -> Unit
            10 -> Unit
            11 -> Unit
            // Returns a fresh timestamp on each call, not one fixed when the factory was built.
            12 -> System.currentTimeMillis()
            // The serial names pair with PartyMemberStatus constants by position in declaration
            // order. No constant carries annotations.
            13 -> createAnnotatedEnumSerializer("com.sysalin.tv.core.party.PartyMemberStatus", PartyMemberStatus.values(), arrayOf<String?>("browsing", "loading", "buffering", "ready", "behind"), arrayOf<Array<Annotation>?>(null, null, null, null, null), null)
            14 -> PartyMemberStatus.serializer()
            15 -> ArrayListSerializer(PartyMemberSerializer)
            16 -> PairSerializer(StringSerializer, StringSerializer)
            17 -> PairSerializer(StringSerializer, StringSerializer)
            18 -> ArrayListSerializer(StreamBadge.serializer())
            22 -> ArrayListSerializer(IxrivoRelatedItemSerializer)
            23 -> ArrayListSerializer(IxrivoRelatedItemSerializer)
            25 -> ArrayListSerializer(IxrivoSeasonMutationSerializer)
            26 -> ArrayListSerializer(IxrivoHistoryItemDtoSerializer)
            27 -> ArrayListSerializer(IxrivoHistoryItemDtoSerializer)
            28 -> MediaType2.serializer()
            else -> WatchStatus.serializer()
        }
}
