package app.image

/** An addon's logo, by the address its manifest gives (the stream card's addon column). */
data class AddonLogo(val url: String)
