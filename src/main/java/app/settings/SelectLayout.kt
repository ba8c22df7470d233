package app.settings

import com.sysalin.tv.domain.model.HomeLayout

/** Chooses the home layout (Classic, Grid or Modern). */
data class SelectLayout(val layout: HomeLayout) : AccountItem()
