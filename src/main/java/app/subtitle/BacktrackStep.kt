/*
 * Records one backtracking step with its previous reference and target indexes, counts and local
 * group cost.
 */
package app.subtitle

internal data class BacktrackStep(
	val step: KitsuMappingService,
	val previousReferenceIndex: Int,
	val previousTargetIndex: Int,
	val referenceCount: Int,
	val targetCount: Int,
	val localGroupCost: Double
)
