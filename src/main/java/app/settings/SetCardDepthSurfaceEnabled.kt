package app.settings

import com.sysalin.tv.domain.model.CardDepthSurface

/** Turns card depth on or off for one kind of card. */
data class SetCardDepthSurfaceEnabled(val surface: CardDepthSurface, val enabled: Boolean) : AccountItem()
