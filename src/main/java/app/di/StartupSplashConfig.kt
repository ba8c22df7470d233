package app.di

import android.content.Context
import com.sysalin.tv.R

/** Texts and logo of the startup splash that covers the first screen while the app loads. */
data class StartupSplashConfig(
    val title: String,
    val subtitle: String?,
    val message: String?,
    val showProgress: Boolean,
    val logoRes: Int?,
) {
    companion object {
        /** The splash the app starts with: its name, tagline and loading message, with a spinner. */
        fun default(context: Context) = StartupSplashConfig(
            title = context.getString(R.string.app_name),
            subtitle = context.getString(R.string.startup_splash_subtitle),
            message = context.getString(R.string.startup_splash_loading),
            showProgress = true,
            logoRes = null,
        )
    }
}
