/*
 * Renders one heading for an episode group as a Compose function body. invoke reads the change
 * bits from the composer and lets composerImpl.U decide whether to run; if it does not run, it
 * calls X instead. When it runs, it picks either a specials string or a numbered-season string,
 * takes a text style from a composition local and chooses one of three colours. It then passes
 * these, with offsets of 20 and 10, to d1.c2_2.b.
 */
package app.player

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import app.compose.ComposeGroups
import com.sysalin.tv.R
import app.theme.ColorScheme
import app.theme.ColorsLocal
import app.theme.ExtendedColors

class EpisodeCardContent(val episodeCount: Int, val index: Boolean, val downloadState: MutableState<Boolean>) : Function3<Any?, Any?, Any?, Any?> {

	override fun invoke(card: Any?, composer: Any?, composerState: Any?): Any? {
		val composerRef = composer as Composer
		val changed = (composerState as Number).toInt()
		// Masks bits 0 and 4, so a value of 16 (0x10) gives false, while 17 or 0 give true.
		val shouldRun = (changed and 0x11) != 16
		val flag = changed and 1
		val composerImpl = composerRef as g1.k0_2
		if (composerImpl.U(flag, shouldRun)) {
			val season = this.episodeCount
			val title: String
			// Zero selects the specials string; any other count, say 3, is formatted into the
			// season string as its argument.
			if (season == 0) {
				title = ComposeGroups.groupedString(composerImpl, 543369050, R.string.episodes_specials, composerRef, false)
			} else {
				composerImpl.d0(543370592)
				title = a.a_2.U(R.string.episodes_season, arrayOf<Any?>(season), composerRef)
				composerImpl.p(false)
			}
			val style = (composerImpl.j(d1.j2_2.a) as d1.i2_2).m
			val color: Long
			// Each branch opens and closes its own replace group.
			if (index) {
				composerImpl.d0(543376757)
				composerImpl.p(false)
				color = d2.z_2.b
			} else if (downloadState.value) {
				composerImpl.d0(543378715)
				color = composerImpl.j(ColorsLocal.colors).accent
				composerImpl.p(false)
			} else {
				composerImpl.d0(543380957)
				color = composerImpl.j(ColorsLocal.extended).textSecondary
				composerImpl.p(false)
			}
			val vertical = 10f
			val horizontal = 20f
			d1.c2_2.b(title, d0.b_2.v(w1.n_2.b, horizontal, vertical), color, 0L, 0L, 0L, 0, false, 0, 0, style, composerRef, 0, 0, 131064)
		} else {
			composerImpl.X()
		}
		return Unit
	}
}
