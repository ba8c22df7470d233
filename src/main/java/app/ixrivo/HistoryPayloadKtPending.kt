// HistoryPayloadKtPending.kt: members of HistoryPayloadKt.kt (app.ixrivo) moved aside unchanged;
// see leftout.txt for why they do not compile. Not built.
package app.ixrivo

import app.player.DataStoreLoader
import app.tracking.Destination
import app.tracking.MediaType2
import app.tracking.TrackingMediaReference
import app.util.AbstractDecoder
import kotlinx.serialization.json.Json

private val buildJsonInit = AbstractDecoder.buildJson(DataStoreLoader(22))

internal fun serializeToDestination(
    refs: Collection<TrackingMediaReference>,
    destination: Destination,
    json: Json,
): String {
    // Movies go under movies; every other kind, anime included, goes under shows.
    val dtos = refs.map { ref ->
        ref to IxrivoListItemDto(
            to = destination.listName,
            title = ref.title.trimToNull(),
            year = ref.year,
            ids = ref.ids.toIdsDto(),
        )
    }
    val request = IxrivoListMutationRequest(
        movies = dtos.filter { (ref, _) -> ref.kind == MediaType2.MOVIE }.map { it.second },
        shows = dtos.filter { (ref, _) -> ref.kind != MediaType2.MOVIE }.map { it.second },
    )
    return json.encodeToString(IxrivoListMutationRequest.serializer(), request)
}

