package app.update

/** Which releases the app offers: [id] is what the settings store, [label] what messages name. */
enum class ReleaseChannel(val id: String, val label: String) {
    STABLE("stable", "Stable"),
    BETA("beta", "Beta"),
}
