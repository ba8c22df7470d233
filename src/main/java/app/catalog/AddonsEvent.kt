package app.catalog

/** A change the addon screen asks of [AddonViewModel.onEvent]. */
sealed class AddonsEvent {
    /** The install field now holds [url]. */
    data class UpdateInstallUrl(val url: String) : AddonsEvent()
}
