package app.settings

/** Blurs what lies behind the Modern sidebar. */
data class SetModernSidebarBlurEnabled(val enabled: Boolean) : AccountItem()
