package app.settings

import com.sysalin.tv.domain.model.AppTheme

/** 앱 테마 선택 */
data class SelectTheme(val theme: AppTheme) : SettingsAction()
