package app.home

/** Helpers of the poster composables under the facade name (PosterComposablesKt) their lowered callers use. */

/** The Boolean a remembered flag holds (StateToggleAction kind 2 reads its dialog flag through it). */
fun readFlag(flag: g1.i1_2<Boolean>): Boolean = flag.value
