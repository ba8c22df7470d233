/*
 * Hosts three composable and navigation bodies behind one Function4, and mode decides what
 * primary, secondary and the four arguments mean. Mode 0 draws a loading skeleton catalog row of
 * eight placeholder posters. Mode 1 builds the detail screen from a back-stack entry's bundle and
 * wires its navigation callbacks to the two controllers. Any other mode chooses where to go after
 * the player closes, reading the same kind of bundle. Callbacks and the skeleton row are stored
 * and reused across recompositions until their inputs report a change.
 */
package app.discover

import android.os.BaseBundle
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.activity.result.ComposeViewModelUtils
import app.callbacks.SkeletonItemAction
import app.navigation.ComposableRoute
import app.navigation.ContentRouteFactory
import app.navigation.DetailClickAction
import app.navigation.DetailRoute
import app.navigation.NavActionBuilder
import app.navigation.RouteClickAction
import app.navigation.StreamRoute
import app.navigation.VideoActionInvoker
import app.navigation.VideoActionReference
import app.player.NavReason
import app.theme.AppColors
import app.theme.ColorsLocal
import app.ui.detail.HomeScreenComposables
import app.ui.detail.MetaDetailsViewModel
import app.ui2.CatalogRowComposables
import app.ui2.PosterCardStyle
import com.sysalin.tv.domain.model.CatalogRow
import com.sysalin.tv.domain.model.ContentType
import com.sysalin.tv.domain.model.MetaPreview
import com.sysalin.tv.domain.model.PosterShape

/**
 * Lambda dispatcher; mode selects the body.
 */
class ScreenLambda2(val primary: Any, val secondary: Any, val mode: Int) : Function4<Any?, Any?, Any?, Any?, Any?> {
  override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?): Any? {
    when (mode) {

      // skeleton catalog row shown while content loads
      0 -> {
        val style = primary as PosterCardStyle
        val rowState: State = secondary as MutableState
        val index2 = p2 as Int
        val composer = p3 as Composer
        var changed = p4 as Int
        // When bits 0x30 of changed are empty, they are filled from index2: 32 when d(index2)
        // returns true, 16 otherwise. This lets the 0x70 test below decide whether the skeleton
        // row must be rebuilt.
        if ((changed and 0x30) == 0) {
          changed = changed or (if ((composer as g1.k0_2).d(index2)) 32 else 16)
        }
        val composerImpl = composer as g1.k0_2
        // When the 0x91 bits of changed are exactly 144, the second argument is false, and the
        // else branch calls X instead of drawing.
        if (composerImpl.U(changed and 1, (changed and 0x91) != 144)) {
          var cachedRow = composerImpl.R()
          val empty = g1.m_2.a
          if ((changed and 0x70) == 32 || cachedRow === empty) {
            val type = ContentType.MOVIE
            // The row is keyed by index2. Index 3 gives the row id skeleton_3 and item ids
            // __placeholder_skeleton_3_0 to __placeholder_skeleton_3_7. isLoading is true, and
            // every item has a blank name and blank release info.
            val skeletonRow = CatalogRow(
            "__skeleton", "", "",
            "skeleton_$index2", "",
            type,
            items = List(8) { i -> MetaPreview(
            id = "__placeholder_skeleton_${index2}_$i",
            type = ContentType.MOVIE,
            name = " ", poster = "placeholder://empty",
            posterShape = PosterShape.POSTER,
            background = null, logo = null, description = null,
            releaseInfo = " ", imdbRating = null,
            genres = emptyList())
            },
            isLoading = true)
            composerImpl.o0(skeletonRow)
            cachedRow = skeletonRow
          }
          val row = cachedRow as CatalogRow
          var onItemClick = composerImpl.R()
          // The skeleton click handler has no inputs to compare, so it is built once and kept.
          if (onItemClick === empty) {
            onItemClick = SkeletonItemAction(29)
            composerImpl.o0(onItemClick)
          }
          // The focus position inside the skeleton comes from rowState, whose value must be a
          // CombineLambda; any other value throws ClassCastException here.
          CatalogRowComposables.CatalogRowSection(row, onItemClick as Function3<*, *, *, *>, null, false, null, style, false, false,
          (rowState.value as CombineLambda).focusedItemIndex, false,
          false, 0, false, false, null, null, null, null, null, null,
          d0.b_2.y(w1.n_2.b, 0.0f, 0.0f, 0.0f, 24f, 7), false, 0, 0, null, null, null, null, null,
          null, composer, 48, 6, 2146434780)
        } else {
          composerImpl.X()
        }
        return Unit
      }

      // detail destination hosted in a full-size box
      1 -> {
        val nc2 = primary as m5.n0_2
        val nc1 = secondary as m5.n0_2
        val entry1 = p2 as m5.m_2
        val composer = p3 as Composer
        // The route arguments below are read from this bundle. A null bundle makes every optional
        // read fall back to null or false.
        val bundle1: BaseBundle? = entry1.a()
        val fillModifier = androidx.compose.foundation.layout.b_2.d(w1.n_2.b, 1.0f)
        val colorsLocal = ColorsLocal.LocalColors
        val composerImpl = composer as g1.k0_2
        // The full-size box is filled with the background colour of the AppColors read from
        // LocalColors.
        val backgroundModifier = x.m_2.g(fillModifier, (composerImpl.j(colorsLocal) as AppColors).background, d2.i0_2.b)
        val measurePolicy = d0.q_2.d(w1.b_2.a, false)
        val compositeKeyHash = composerImpl.T.hashCode()
        val localMap = composerImpl.l()
        val materializedModifier = w1.a_2.c(composer, backgroundModifier)
        val nodeFactory = w2.i_2.b
        composerImpl.h0()
        if (composerImpl.S) {
          composerImpl.k(nodeFactory)
        } else {
          composerImpl.r0()
        }
        g1.h_2.F(composer, measurePolicy, w2.i_2.f)
        g1.h_2.F(composer, localMap, w2.i_2.e)
        g1.h_2.F(composer, compositeKeyHash, w2.i_2.g)
        g1.h_2.y(composer, w2.i_2.h)
        g1.h_2.F(composer, materializedModifier, w2.i_2.d)
        composerImpl.e0(1890788296)
        val factory = d7.a_2.c0(entry1, composer)
        composerImpl.e0(1729797275)
        val viewModel = ComposeViewModelUtils.viewModel(MetaDetailsViewModel::class.java, entry1, factory,
        entry1.defaultViewModelCreationExtras, composer)
        composerImpl.p(false)
        composerImpl.p(false)
        val detailViewModel = viewModel as MetaDetailsViewModel
        // A blank heroBackdropUrl becomes null. The two flags use toBooleanStrictOrNull, which
        // accepts only the exact text true or false, so values such as TRUE or 1 count as false.
        val backdropUrl = bundle1?.getString("heroBackdropUrl")?.takeIf { it.isNotBlank() }
        val playOnLoad = bundle1?.getString("playOnLoad")?.toBooleanStrictOrNull() ?: false
        val manualSelectionOnLoad = bundle1?.getString("manualSelection")?.toBooleanStrictOrNull() ?: false
        val empty = g1.m_2.a
        // The four screen callbacks below depend only on nc2, and the three stream callbacks
        // depend only on nc1. Each is rebuilt only when h of its controller returns true or
        // nothing was stored yet; otherwise the stored instance is reused.
        val backChanged = composerImpl.h(nc2)
        var onBack = composerImpl.R()
        if (backChanged || onBack === empty) {
          onBack = NavActionBuilder(nc2, 0)
          composerImpl.o0(onBack)
        }
        val detailChanged = composerImpl.h(nc2)
        var onNavigateToDetail = composerImpl.R()
        if (detailChanged || onNavigateToDetail === empty) {
          onNavigateToDetail = DetailClickAction(nc2, 0)
          composerImpl.o0(onNavigateToDetail)
        }
        val playChanged = composerImpl.h(nc2)
        var onHistorySelectPlay = composerImpl.R()
        if (playChanged || onHistorySelectPlay === empty) {
          onHistorySelectPlay = ComposableRoute(nc2, 2)
          composerImpl.o0(onHistorySelectPlay)
        }
        val searchChanged = composerImpl.h(nc2)
        var onSearchClick = composerImpl.R()
        if (searchChanged || onSearchClick === empty) {
          onSearchClick = DetailClickAction(nc2, 1)
          composerImpl.o0(onSearchClick)
        }
        val detailStreamChanged = composerImpl.h(nc1)
        var addonDetailNavigate = composerImpl.R()
        if (detailStreamChanged || addonDetailNavigate === empty) {
          // This is an arity-14 reference to ContentRouteFactory.navigateToDetailStream bound to
          // nc1. The descriptor string names the target's JVM parameter types and has to match
          // that method's signature.
          val reference = VideoActionReference(14, nc1, ContentRouteFactory::class.java, "navigateToDetailStream",
          "navigateToDetailStream(Landroidx/navigation/NavHostController;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/Integer;Ljava/lang/Integer;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/Integer;Ljava/lang/String;ZZ)V",
          1)
          composerImpl.o0(reference)
          addonDetailNavigate = reference
        }
        val diskStreamChanged = composerImpl.h(nc1)
        var diskStreamNavigate = composerImpl.R()
        if (diskStreamChanged || diskStreamNavigate === empty) {
          diskStreamNavigate = VideoActionInvoker(nc1, 0)
          composerImpl.o0(diskStreamNavigate)
        }
        val historyPlayerChanged = composerImpl.h(nc1)
        var historyPlayerNavigate = composerImpl.R()
        if (historyPlayerChanged || historyPlayerNavigate === empty) {
          historyPlayerNavigate = VideoActionInvoker(nc1, 1)
          composerImpl.o0(historyPlayerNavigate)
        }
        // The three stream callbacks are cast to Function14 and the screen callbacks to Function3
        // or Function4. A callback of any other arity throws ClassCastException at this call.
        HomeScreenComposables.DetailScreen(detailViewModel, null, null, 0, backdropUrl, playOnLoad, manualSelectionOnLoad,
        onBack as Function0<*>, null, onNavigateToDetail as Function3<*, *, *, *>,
        onHistorySelectPlay as Function4<*, *, *, *, *>, onSearchClick as Function3<*, *, *, *>,
        addonDetailNavigate as Function14<*, *, *, *, *, *, *, *, *, *, *, *, *, *, *>,
        diskStreamNavigate as Function14<*, *, *, *, *, *, *, *, *, *, *, *, *, *, *>,
        historyPlayerNavigate as Function14<*, *, *, *, *, *, *, *, *, *, *, *, *, *, *>,
        composer, 0, 270)
        composerImpl.p(true)
        return Unit
      }

      // navigation after leaving the player
      else -> {
        // In this body primary must be the back-stack entry and secondary the controller. p1 to p4
        // are the player's result: a String, two nullable Ints and a NavReason.
        val entry1 = primary as m5.m_2
        val nc1: m5.y_2 = secondary as m5.n0_2
        val a1 = nc1.i
        val action = p1 as String?
        val b2 = p2 as Int?
        val desugared1 = p3 as Int?
        val k1 = p4 as NavReason?
        val bundle1: BaseBundle? = entry1.a()
        val streamContentType = bundle1?.getString("contentType") ?: ""
        val streamContentId = bundle1?.getString("contentId") ?: ""
        val returnToDetailOnBack1 = bundle1?.getString("returnToDetailOnBack")?.let { it.toBooleanStrictOrNull() == true } ?: false
        val returnToHomeOnBack1 = bundle1?.getString("returnToHomeOnBack")?.let { it.toBooleanStrictOrNull() == true } ?: false
        // Three cases are tried in order. First, if action, b2 and desugared1 are all present, a
        // new stream route opens. Second, a StillWatchingPrompt reason goes back toward a detail
        // screen. Anything else returns to the detail screen that matches this content.
        when {
          (action != null) && (b2 != null) && (desugared1 != null) -> {
            // The new stream route copies the title, artwork, year, content name and profile from
            // the bundle. A blank contentId is passed as null, and a non-numeric profileId is also
            // passed as null.
            nc1.n(StreamRoute.buildRoute(action, streamContentType,
            bundle1?.getString("title") ?: "", bundle1?.getString("poster"),
            bundle1?.getString("backdrop"), bundle1?.getString("logo"),
            b2, desugared1, null,
            null, bundle1?.getString("year"),
            streamContentId.takeIf ({ str -> str.isNotBlank() }),
            bundle1?.getString("contentName"),
            null, false,
            returnToDetailOnBack1,
            returnToHomeOnBack1,
            false, null,
            bundle1?.getString("profileId")?.toIntOrNull(), 409600), RouteClickAction(16))
          }
          k1 == NavReason.StillWatchingPrompt -> {
            // The back-stack list is searched from its last element backwards for the first entry
            // whose destination route starts with detail/, whatever item it shows.
            val backStackEntry1 = (a1.value as List<*>).asReversed().firstOrNull({ candidate -> (candidate as m5.m_2).d.i?.startsWith("detail/") == true }) as m5.m_2?
            if (backStackEntry1 != null) {
              // Both return-focus keys are set to null. heroRestoreToken is read, treated as 0
              // when missing and written back plus one, so a stored 2 becomes 3 and a missing
              // token becomes 1.
              backStackEntry1.b().c("returnFocusSeason", null)
              backStackEntry1.b().c("returnFocusEpisode", null)
              val restoreToken = backStackEntry1.b().a("heroRestoreToken") as Int?
              backStackEntry1.b().c("heroRestoreToken", (restoreToken ?: 0) + 1)
              m5.y_2.r(nc1,
              "detail/{itemId}/{itemType}?addonBaseUrl={addonBaseUrl}&returnFocusSeason={returnFocusSeason}&returnFocusEpisode={returnFocusEpisode}&returnToHomeOnBack={returnToHomeOnBack}&heroBackdropUrl={heroBackdropUrl}&playOnLoad={playOnLoad}&manualSelection={manualSelection}",
              false)
            } else {
              // With no detail entry on the stack, a non-blank contentId opens a new detail route
              // without season or episode. A blank one passes the stream pattern to m5.y_2.r with
              // true and calls q when that returns false.
              val contentId1 = bundle1?.getString("contentId") ?: ""
              val contentType1 = bundle1?.getString("contentType") ?: ""
              val returnToHomeOnBack2 = bundle1?.getString("returnToHomeOnBack")?.let { it.toBooleanStrictOrNull() == true } ?: false
              when {
                contentId1.isNotBlank() -> nc1.n(DetailRoute.buildRoute(contentId1,
                contentType1, null, null, null,
                returnToHomeOnBack2,
                bundle1?.getString("backdrop"), false, false, 408), RouteClickAction(18))
                else -> if (!m5.y_2.r(nc1,
                "stream/{videoId}/{contentType}/{title}?poster={poster}&backdrop={backdrop}&logo={logo}&season={season}&episode={episode}&episodeName={episodeName}&genres={genres}&year={year}&contentId={contentId}&contentName={contentName}&runtime={runtime}&manualSelection={manualSelection}&returnToDetailOnBack={returnToDetailOnBack}&returnToHomeOnBack={returnToHomeOnBack}&startFromBeginning={startFromBeginning}&contentLanguage={contentLanguage}&profileId={profileId}",
                true)) nc1.q()
              }
            }
          }
          else -> {
            val contentId1 = bundle1?.getString("contentId") ?: ""
            val contentType1 = bundle1?.getString("contentType") ?: ""
            val returnToHomeOnBack2 = bundle1?.getString("returnToHomeOnBack")?.let { it.toBooleanStrictOrNull() == true } ?: false
            // Season and episode are parsed as Ints; missing or non-numeric text gives null.
            val targetSeason = bundle1?.getString("season")?.toIntOrNull()
            val targetEpisode = bundle1?.getString("episode")?.toIntOrNull()
            // A blank contentId skips the detail search: the stream pattern goes to m5.y_2.r with
            // true, and q is called only when that returns false.
            when {
              contentId1.isNotBlank() -> {
                // A detail entry matches when its itemId equals contentId and its itemType equals
                // contentType ignoring case, or when either type is blank. With contentType
                // series, an entry of type Series or of blank type matches, but one of type movie
                // does not.
                val matchingEntry = (a1.value as List<*>).asReversed().firstOrNull({ candidate ->
                  val candidateEntry = candidate as m5.m_2
                  val entryId1 = candidateEntry.a()?.getString("itemId") ?: ""
                  val entryType1 = candidateEntry.a()?.getString("itemType") ?: ""
                  (candidateEntry.d.i?.startsWith("detail/") == true) && (entryId1 == contentId1) && (entryType1.isBlank() || contentType1.isBlank() || entryType1.equals(contentType1, ignoreCase = true))
                }) as m5.m_2?
                if (matchingEntry != null) {
                  // The matched entry receives the target season and episode under the
                  // return-focus keys before the detail pattern is passed to m5.y_2.r.
                  matchingEntry.b().c("returnFocusSeason", targetSeason)
                  matchingEntry.b().c("returnFocusEpisode", targetEpisode)
                  m5.y_2.r(nc1,
                  "detail/{itemId}/{itemType}?addonBaseUrl={addonBaseUrl}&returnFocusSeason={returnFocusSeason}&returnFocusEpisode={returnFocusEpisode}&returnToHomeOnBack={returnToHomeOnBack}&heroBackdropUrl={heroBackdropUrl}&playOnLoad={playOnLoad}&manualSelection={manualSelection}",
                  false)
                } else {
                  // When no entry on the stack matches, a new detail route opens carrying
                  // targetSeason and targetEpisode.
                  nc1.n(DetailRoute.buildRoute(contentId1,
                  contentType1, null, targetSeason,
                  targetEpisode,
                  returnToHomeOnBack2,
                  bundle1?.getString("backdrop"), false, false, 384), RouteClickAction(19))
                }
              }
              else -> if (!m5.y_2.r(nc1,
              "stream/{videoId}/{contentType}/{title}?poster={poster}&backdrop={backdrop}&logo={logo}&season={season}&episode={episode}&episodeName={episodeName}&genres={genres}&year={year}&contentId={contentId}&contentName={contentName}&runtime={runtime}&manualSelection={manualSelection}&returnToDetailOnBack={returnToDetailOnBack}&returnToHomeOnBack={returnToHomeOnBack}&startFromBeginning={startFromBeginning}&contentLanguage={contentLanguage}&profileId={profileId}",
              true)) nc1.q()
            }
          }
        }
        return Unit
      }
    }
  }
}
