// Only a frame for kinds of app.settings.DispatchLambda2 (DispatchLambda2.kt) moved aside unchanged: they need
// names that are not in the build (see leftout.txt); the function and when lines around them are only a frame.
package app.settings

import androidx.compose.runtime.Composer
import androidx.compose.runtime.saveable.SaverScope
import androidx.compose.runtime.updateChangedFlags

import com.sysalin.tv.data.remote.supabase.AvatarCatalogItem
import com.sysalin.tv.domain.model.AppTheme
import com.sysalin.tv.domain.model.MetaPreview

import io.ktor.client.plugins.HttpRequestRetryConfig
import io.ktor.client.plugins.HttpRetryModifyRequestContext
import io.ktor.client.plugins.websocket.BuildersKt
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.http.HttpMethod
import io.ktor.http.URLBuilder
import io.ktor.http.cio.ConnectionOptions
import io.ktor.http.cio.HttpParserKt
import io.ktor.http.cio.internals.AsciiCharTree
import io.ktor.http.cio.internals.CharsKt

import kotlin.coroutines.CombinedContext
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.debug.internal.ConcurrentWeakMap

import app.catalog.prefetch.AutoPlayActions
import app.metadata.CatalogEntry

/**
 * Each kind casts p1 and p2 to the types its call takes, so a wrong argument type throws
 * ClassCastException; kinds with no branch, such as 4, 11 and 12, yield Unit.
 */
internal fun DispatchLambda2.invokePending(kind: Int, p1: Any?, p2: Any?): Any? = when (kind) {
        // Kinds 0 to 3 and 10 re-enter a composable as a restart would: p1 is the Composer and p2
        // is not read.
        0 -> MembershipScreens.Overview(updateChangedFlags(1), p1 as Composer)
        1 -> MembershipScreens.Details(updateChangedFlags(1), p1 as Composer)
        2 -> MembershipScreens.Summary(updateChangedFlags(1), p1 as Composer)
        3 -> MembershipScreens.Status(updateChangedFlags(1), p1 as Composer)
        // Kind 5 saves the row as a two-element list, its a value first and then its b value
        // wrapped and saved through a nested saver; LabelMapper kind 19 reads the same order back,
        // so the two must change together.
        5 -> {
            val s = p1 as SaverScope
            val row = p2 as h3.y_2
            ArrayList<Any?>().also { it.add(row.a); it.add(h3.g0_2.a(h3.k(row.b), h3.h0_2.b, s)) }
        }
        // Kinds 6, 7 and 9 return the Int held in the wrapper passed as p2; LabelMapper kinds 20,
        // 21 and 23 wrap an Int back into the same types.
        6 -> (p2 as h3.k).a
        7 -> (p2 as s3.e_2).a
        // Kind 8 reverses kind 5's order: the saved wrapper comes first and the plain b value
        // second, as LabelMapper kind 22 expects.
        8 -> {
            val s = p1 as SaverScope
            val row = p2 as s3.s_2
            ArrayList<Any?>().also { it.add(h3.g0_2.a(s3.r_2(row.a), h3.h0_2.e, s)); it.add(row.b) }
        }
        9 -> (p2 as s3.r_2).a
        10 -> AutoPlayActions.Content(updateChangedFlags(1), p1 as Composer)
        // Kinds 13 to 23 forward both arguments to one library function each, cast to its
        // parameter types.
        13 -> HttpRequestRetryConfig.g(p1 as HttpRetryModifyRequestContext, p2 as HttpRequestBuilder)
        14 -> BuildersKt.o(p1 as URLBuilder, p2 as URLBuilder)
        15 -> BuildersKt.p(p1 as URLBuilder, p2 as URLBuilder)
        16 -> ConnectionOptions.b(p1 as Pair<*, *>, p2 as Int)
        17 -> ConnectionOptions.Companion.b(p1 as Char, p2 as Int)
        18 -> ConnectionOptions.Companion.a(p1 as Char, p2 as Int)
        19 -> HttpParserKt.a(p1 as Char, p2 as Int)
        20 -> HttpParserKt.b(p1 as Char, p2 as Int)
        21 -> AsciiCharTree.Companion.b(p1 as CharSequence, p2 as Int)
        22 -> CharsKt.a(p1 as HttpMethod, p2 as Int)
        23 -> CombinedContext.b(p1 as String, p2 as CoroutineContext.Element)
        // Kinds 24 and 25 pass both arguments on without any cast.
        24 -> ConcurrentWeakMap.a(p1, p2)
        25 -> ConcurrentWeakMap.b(p1, p2)
        else -> Unit
}
