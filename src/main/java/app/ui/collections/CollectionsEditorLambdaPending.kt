// Only a frame for modes of app.ui.collections.CollectionsEditorLambda (CollectionsEditorLambda.kt) moved aside
// unchanged: they need names that are not in the build (see leftout.txt); the function and when lines are only a frame.
package app.ui.collections

import androidx.compose.runtime.Composer
import app.fetch.RetryAfterSupport
import app.theme.LayoutTokenDefaults
import app.welvelix.WelveLixItem
import app.library2.LibraryScreenComposables
import app.ui.detail.TrailerListItem
import app.ui.detail.buildItemKey
import app.ui.detail.castMemberCardKey
import app.ui.detail.castMemberKey
import app.home.CatalogGroup
import app.home.CatalogItem
import app.home.CatalogRowItem
import app.home.CollectionRow
import app.home.Hero
import app.home.HomeRowItem
import app.home.ItemState
import app.home.PlaceholderCatalog
import app.home.SectionDivider
import app.ui.home.SectionHeader
import com.sysalin.tv.R
import com.sysalin.tv.domain.model.MetaCastMember
import com.sysalin.tv.domain.model.MetaPreview
import com.sysalin.tv.domain.model.stableKey
import io.ktor.client.plugins.HttpRetryDelayContext
import io.ktor.http.HttpHeaders
import kotlin.random.Random

internal fun CollectionsEditorLambda.invokePending(p1: Any?, p2: Any?): Any? {
        // Modes 12 to 24 each have a branch and any other mode falls to the last one; every branch
        // casts p1 and p2 to the types it expects, so arguments of another type throw
        // ClassCastException.
        return when (mode) {
            12 -> {
                val prefix = p1 as Int
                val preview = p2 as MetaPreview
                a2.r_2.f(prefix, preview.id, "_")
            }
            13 -> {
                val ctx = p1 as HttpRetryDelayContext
                val attempt = p2 as Int
                val response = ctx.response
                var delay = 0L
                // Exponential backoff capped at 30 s, plus up to 1 s of jitter, saturating on overflow.
                if (response != null && RetryAfterSupport.isRetryable(response.status.value)) {
                    val retryAfterHeader = response.headers[HttpHeaders.RetryAfter]
                    val nowMs = System.currentTimeMillis()
                    val jitter = Random.Default.nextLong(1001L)
                    // The capped backoff goes in as the fallback next to the current time and the
                    // Retry-After header, which is null when the response lacks it; for attempt 2
                    // it is 1000 shl 2 = 4000 ms, and attempt 7 is clamped to 5, giving 32000,
                    // which is capped to 30000.
                    val base = RetryAfterSupport.computeDelay(
                        nowMs,
                        (1000L shl attempt.coerceIn(0, 5)).coerceAtMost(30000L),
                        retryAfterHeader
                    )
                    // nextLong(1001) already gives 0 to 1000 inclusive, so this clamp leaves the
                    // value unchanged.
                    val clampedJitter = jitter.coerceIn(0L, 1000L)
                    if (clampedJitter > 0L) {
                        // Start at Long.MAX_VALUE and add only when the sum fits, so a base near
                        // the maximum saturates instead of wrapping negative; a null or
                        // non-retryable response skips all of this and yields 0.
                        delay = Long.MAX_VALUE
                        if (base <= Long.MAX_VALUE - clampedJitter) {
                            delay = base + clampedJitter
                        }
                    } else {
                        delay = base + clampedJitter
                    }
                }
                delay
            }
            14 -> {
                val index = p1 as Int
                val item = p2 as MetaCastMember
                castMemberKey(index, item)
            }
            15 -> {
                val index = p1 as Int
                val item = p2 as MetaCastMember
                castMemberCardKey(index, item)
            }
            16 -> {
                val index = p1 as Int
                val p = p2 as MetaPreview
                buildItemKey(index, p.id, p.name)
            }
            // Modes 16 and 17 pass the same index, id and name, so a preview gets the same key in
            // either.
            17 -> {
                val index = p1 as Int
                val item = p2 as MetaPreview
                buildItemKey(index, item.id, item.name)
            }
            18 -> {
                val index = p1 as Int
                val item = p2 as TrailerListItem
                // A trailer is keyed by its preview's id and name, so it matches a bare preview at
                // the same index.
                val p = item.preview
                buildItemKey(index, p.id, p.name)
            }
            19 -> {
                val c = p1 as Composer
                val changed = p2 as Int
                // Bits 0 and 1 of changed form the check: for changed = 2 paramsChanged is false
                // and forceFlag is 0, while changed = 3 gives true and 1.
                val paramsChanged = (changed and 3) != 2
                val forceFlag = changed and 1
                val impl = c as g1.k0_2
                if (impl.U(forceFlag, paramsChanged)) {
                    y5.a2_2.a.b(6, c)
                } else {
                    impl.X()
                }
                Unit
            }
            20 -> {
                val index = p1 as Int
                val item = p2 as CatalogItem
                val key: String = when (item) {
                    is CatalogRowItem -> stableKey(item.row)
                    is CollectionRow -> return u.c1_2.k("collection_", item.collection.id)
                    is PlaceholderCatalog -> item.catalogKey
                }
                // The catalog-row and placeholder keys, by contrast, go in with the index and "_".
                a2.r_2.f(index, key, "_")
            }
            21 -> {
                // The cast only checks p1's type; the value itself is unused.
                p1 as g0.w_2
                val pair = p2 as Pair<*, *>
                val item = pair.first as HomeRowItem
                // Hero, divider and header rows span the full grid line.
                val span = if (item !is Hero && item !is SectionDivider && item !is SectionHeader) 1 else g0.w_2.b
                g0.c_2(d7.a_2.G(span))
            }
            // Mode 22 repeats mode 21's span rule unchanged.
            22 -> {
                p1 as g0.w_2
                val pair = p2 as Pair<*, *>
                val item = pair.first as HomeRowItem
                val span = if (item !is Hero && item !is SectionDivider && item !is SectionHeader) 1 else g0.w_2.b
                g0.c_2(d7.a_2.G(span))
            }
            // Reference identity, not equals: two equal but distinct ItemState objects give false.
            23 -> (p1 as ItemState) === (p2 as ItemState)
            24 -> {
                val index = p1 as Int
                val item = p2 as CatalogGroup
                a2.r_2.f(index, item.id, "_")
            }
            else -> {
                val c = p1 as Composer
                // The cast only checks that p2 is an Int; its value is not read.
                p2 as Int
                LibraryScreenComposables.render(g1.h_2.J(1), c)
                Unit
            }
        }
}
