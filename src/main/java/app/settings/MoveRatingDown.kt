/*
 * A data class carrying one provider string, extending LayoutPreferenceDataStore.
 */
package app.settings

data class MoveRatingDown(val provider: String) : LayoutPreferenceDataStore()
