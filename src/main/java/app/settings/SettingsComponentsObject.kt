package app.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.ui.draw.clip
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.tv.material3.ListItem
import androidx.tv.material3.Text
import coil3.compose.AsyncImage

/**
 * The settings rows as the screens call them, on SettingsComponents: each hands on to the row of
 * the same name in SettingsComponents.kt.
 */
object SettingsComponents {
    @JvmStatic
    @Composable
    fun settingsSwitch(
        title: String,
        subtitle: String?,
        checked: Boolean,
        onToggle: () -> Unit,
        modifier: Modifier = Modifier,
        onFocused: () -> Unit = {},
        enabled: Boolean = true,
        icon: ImageVector? = null,
    ) = app.settings.settingsSwitch(title, subtitle, checked, onToggle, modifier, onFocused, enabled, icon)

    /**
     * settingsSwitch as lowered callers pass it: the title colour as a packed colour, then the
     * composer, the changed flags and the defaults mask (bits 4 to 9: modifier to emphasizeTitle).
     */
    @JvmStatic
    @Composable
    fun settingsSwitch(
        title: String,
        subtitle: String?,
        checked: Boolean,
        onToggle: () -> Unit,
        modifier: Modifier?,
        onFocused: (() -> Unit)?,
        enabled: Boolean,
        icon: ImageVector?,
        titleColor: Long,
        emphasizeTitle: Boolean,
        composer: Composer?,
        changed: Int,
        defaults: Int,
    ) = app.settings.settingsSwitch(
        title, subtitle, checked, onToggle,
        if (defaults and 16 != 0) Modifier else modifier ?: Modifier,
        if (defaults and 32 != 0) ({}) else onFocused ?: {},
        if (defaults and 64 != 0) true else enabled,
        if (defaults and 128 != 0) null else icon,
        if (defaults and 256 != 0) app.theme.LocalAppColors.current.textPrimary else Color(titleColor.toULong()),
        defaults and 512 == 0 && emphasizeTitle,
    )

    /** The lowered settingsSwitch, as PlayerSettingsLambda names it (the settings row with a switch). */
    @JvmStatic
    @Composable
    fun settingsRow(
        title: String, subtitle: String?, checked: Boolean, onToggle: () -> Unit, modifier: Modifier?, onFocused: (() -> Unit)?,
        enabled: Boolean, icon: ImageVector?, titleColor: Long, emphasizeTitle: Boolean, composer: Composer?, changed: Int, defaults: Int,
    ) = settingsSwitch(title, subtitle, checked, onToggle, modifier, onFocused, enabled, icon, titleColor, emphasizeTitle, composer, changed, defaults)

    /** settingsSwitch as callers that take the switched value pass it: [onCheckedChange] gets the flip of [checked]. */
    @JvmStatic
    @Composable
    fun settingsSwitch(
        title: String,
        subtitle: String?,
        checked: Boolean,
        onCheckedChange: (Boolean) -> Unit,
        modifier: Modifier = Modifier,
        enabled: Boolean = true,
    ) = app.settings.settingsSwitch(title, subtitle, checked, { onCheckedChange(!checked) }, modifier, {}, enabled, null)

    @JvmStatic
    @Composable
    fun settingsItem(
        title: String,
        subtitle: String?,
        value: String? = null,
        onClick: () -> Unit,
        modifier: Modifier = Modifier,
        onFocused: () -> Unit = {},
        enabled: Boolean = true,
        trailing: ImageVector = oa.d0_2.A(),
    ) = app.settings.settingsItem(title, subtitle, value, onClick, modifier, onFocused, enabled, trailing)

    @JvmStatic
    @Composable
    fun settingsCard(
        modifier: Modifier = Modifier,
        title: String? = null,
        subtitle: String? = null,
        content: @Composable ColumnScope.() -> Unit,
    ) = app.settings.settingsCard(modifier, title, subtitle, content)

    /**
     * settingsCard as lowered callers pass it: the content as a composable lambda (called with the
     * card's ColumnScope, the composer and changed flags), then the composer, the changed flags and
     * the defaults mask (bits 0 to 2: modifier to subtitle).
     */
    @JvmStatic
    @Composable
    fun settingsCard(modifier: Modifier?, title: String?, subtitle: String?, content: q1.t_2, composer: Composer?, changed: Int, defaults: Int) =
        app.settings.settingsCard(
            if (defaults and 1 != 0) Modifier else modifier ?: Modifier,
            if (defaults and 2 != 0) null else title,
            if (defaults and 4 != 0) null else subtitle,
        ) { content(this, currentComposer, 0) }

    /**
     * A dialog's button row as lowered callers pass it: the modifier (null), the buttons as a
     * composable lambda (called with the row's RowScope, the composer and changed flags), then the
     * composer, the changed flags and the defaults mask.
     */
    @JvmStatic
    @Composable
    fun settingsDialogActionRow(modifier: Modifier?, content: q1.t_2, composer: Composer?, changed: Int, defaults: Int) =
        app.settings.settingsActionRow { content(this, currentComposer, 0) }

    /** A titled card that groups a section's rows; it spans the width unless a modifier says otherwise. */
    @JvmStatic
    @Composable
    fun SettingsGroupCard(
        modifier: Modifier? = null,
        title: String? = null,
        subtitle: String? = null,
        content: @Composable ColumnScope.() -> Unit,
    ) = app.settings.settingsCard(modifier ?: Modifier.fillMaxWidth(), title, subtitle, content)

    /** SettingsGroupCard as its lowered content lambdas pass themselves: called with the card's ColumnScope, the composer and changed flags. */
    @JvmStatic
    @Composable
    fun SettingsGroupCard(content: Function3<Any?, Any?, Any?, Any?>) =
        SettingsGroupCard(null, null, null) { content(this, currentComposer, 0) }

    /**
     * SettingsGroupCard as lowered callers pass it: the content as a composable lambda (called with the
     * card's ColumnScope, the composer and changed flags), then the composer, the changed flags and the
     * defaults mask (bit 0: modifier).
     */
    @JvmStatic
    @Composable
    fun SettingsGroupCard(modifier: Modifier?, title: String?, subtitle: String?, content: q1.t_2, composer: Composer?, changed: Int, defaults: Int) =
        SettingsGroupCard(if (defaults and 1 != 0) null else modifier, title, subtitle) { content(this, currentComposer, 0) }

    /**
     * A row that runs an action, in the lowered form the tracking accounts card (TrackingSectionContent)
     * calls it (the tracking sources card calls the same shape SettingsActionRow): [title] over
     * [subtitle], the [iconRes] logo ([iconSize] dp) before them and [value] after them in [accentColor];
     * pressing it runs [onClick] while [enabled]. The defaults mask's bit 6 leaves [enabled] on and its
     * bit 12 the logo's size to the settings rows' default (AppSpacing.xxl, a guess); the other
     * defaulted parameters (bits 5 and 7 to 10) are taken and not read.
     */
    @JvmStatic
    @Composable
    fun SettingsActionItem(
        title: String, subtitle: String?, value: String?, onClick: () -> Unit, modifier: Modifier?,
        default5: Any?, enabled: Boolean, default7: Any?, default8: Any?, default9: Long, default10: Any?,
        iconRes: Int?, iconSize: Float, accentColor: d2.z_2?, composer: Composer?, changed: Int, changed1: Int, defaults: Int,
    ) {
        val colors = app.theme.LocalAppColors.current
        ListItem(
            selected = false,
            onClick = onClick,
            modifier = modifier ?: Modifier,
            enabled = defaults and 64 != 0 || enabled,
            headlineContent = { Text(text = title, color = colors.textPrimary) },
            supportingContent = subtitle?.let { { Text(text = it, color = colors.textSecondary) } },
            leadingContent = iconRes?.let { { Image(painterResource(it), null, Modifier.size(if (defaults and 4096 != 0) app.theme.AppSpacing.xxl else iconSize.dp)) } },
            trailingContent = value?.let { { Text(text = it, color = accentColor?.let { c -> Color(c.a.toULong()) } ?: colors.accent) } },
        )
    }

    /**
     * [SettingsActionItem] under the name the tracking sources card (TrackingSourcesContent) calls it, with the
     * accent colour as its packed Long; the defaults mask's bit 13 leaves the accent to the row.
     */
    @JvmStatic
    @Composable
    fun SettingsActionRow(
        title: String, subtitle: String?, value: String?, onClick: () -> Unit, modifier: Modifier?,
        default5: Any?, enabled: Boolean, default7: Any?, default8: Any?, default9: Long, default10: Any?,
        iconRes: Int?, iconSize: Float, accentColor: Long, composer: Composer?, changed: Int, changed1: Int, defaults: Int,
    ) = SettingsActionItem(
        title, subtitle, value, onClick, modifier, default5, enabled, default7, default8, default9, default10,
        if (defaults and 2048 != 0) null else iconRes, iconSize, if (defaults and 8192 != 0) null else d2.z_2(accentColor),
        composer, changed, changed1, defaults,
    )

    @JvmStatic
    @Composable
    fun settingsTextButton(text: String, onClick: () -> Unit, primary: Boolean = false, enabled: Boolean = true) =
        app.settings.settingsTextButton(text, onClick, primary, enabled)

    /** settingsTextButton as its restart lambda calls it: composer, changed flags and defaults (bits 2, 3: primary, enabled). */
    @JvmStatic
    @Composable
    fun settingsTextButton(text: String, onClick: () -> Unit, primary: Boolean, enabled: Boolean, composer: Composer?, changed: Int, defaults: Int) =
        app.settings.settingsTextButton(text, onClick, defaults and 4 == 0 && primary, defaults and 8 != 0 || enabled)

    @JvmStatic
    @Composable
    fun settingsRowIcon(icon: ImageVector, enabled: Boolean, focused: Boolean) =
        app.settings.settingsRowIcon(icon, enabled, focused)

    @JvmStatic
    @Composable
    fun settingsGroup(title: String, subtitle: String, framed: Boolean = true, content: @Composable () -> Unit) =
        app.settings.settingsGroup(title, subtitle, framed, content)

    /** selectionDialog as its restart lambda calls it: sizes in dp as floats, then composer, changed flags and defaults (bits 5, 8: subtitle, maxSelections). */
    @JvmStatic
    @Composable
    fun <T> selectionDialog(
        title: String,
        options: ArrayList<SettingsPickerOption>,
        selectedValues: List<T>,
        onValuesSelected: (List<T>) -> Unit,
        onDismiss: () -> Unit,
        subtitle: String?,
        width: Float,
        maxListHeight: Float,
        maxSelections: Int?,
        composer: Composer?,
        changed: Int,
        defaults: Int,
    ) = app.settings.selectionDialog(
        title, options, selectedValues, onValuesSelected, onDismiss,
        if (defaults and 32 != 0) null else subtitle, width.dp, maxListHeight.dp,
        if (defaults and 256 != 0) null else maxSelections,
    )

    /**
     * singleChoiceDialog as its restart lambda calls it: sizes in dp as floats, then composer, changed flags and
     * defaults (bits 5 to 7: subtitle, width, maxListHeight).
     */
    @JvmStatic
    @Composable
    fun <T> singleChoiceDialog(
        title: String,
        options: List<SettingsPickerOption>,
        selectedValue: T,
        onOptionSelected: (T) -> Unit,
        onDismiss: () -> Unit,
        subtitle: String?,
        width: Float,
        maxListHeight: Float,
        composer: Composer?,
        changed: Int,
        defaults: Int,
    ) = app.settings.singleChoiceDialog(
        title, options, selectedValue, onOptionSelected, onDismiss,
        if (defaults and 32 != 0) null else subtitle,
        if (defaults and 64 != 0) 420.dp else width.dp,
        if (defaults and 128 != 0) 320.dp else maxListHeight.dp,
    )

    @JvmStatic
    @Composable
    fun <T> singleChoiceDialog(
        title: String,
        options: List<SettingsPickerOption>,
        selectedValue: T,
        onOptionSelected: (T) -> Unit,
        onDismiss: () -> Unit,
        subtitle: String? = null,
    ) = app.settings.singleChoiceDialog(title, options, selectedValue, onOptionSelected, onDismiss, subtitle)

    /** A page's header: its title and subtitle (settingsSectionHeader). */
    @JvmStatic
    @Composable
    fun settingsHeader(title: String, subtitle: String, modifier: Modifier = Modifier) =
        app.settings.settingsSectionHeader(title, subtitle, modifier)

    /** A page's scrolling list of rows. */
    @JvmStatic
    @Composable
    fun settingsList(modifier: Modifier = Modifier, content: LazyListScope.() -> Unit) =
        LazyColumn(modifier = modifier, verticalArrangement = Arrangement.spacedBy(styleSpacing()), content = content)

    /** The shape of an overlay laid over a page's list. */
    @JvmStatic
    @Composable
    fun overlayShape(): RoundedCornerShape = itemShape()

    /** singleChoiceDialog as the debrid page calls it: [description] under the title, sizes in dp. */
    @JvmStatic
    @Composable
    fun <T> singleChoiceDialog(
        title: String,
        options: List<SettingsPickerOption>,
        selectedValue: T,
        onSelect: (T) -> Unit,
        onDismiss: () -> Unit,
        description: String? = null,
        minWidth: Int,
        minHeight: Int,
    ) = app.settings.singleChoiceDialog(title, options, selectedValue, onSelect, onDismiss, description, minWidth.dp, minHeight.dp)

    /** selectionDialog as the debrid page calls it: sizes in dp. */
    @JvmStatic
    @Composable
    fun <T> selectionDialog(
        title: String,
        options: List<SettingsPickerOption>,
        selectedValues: List<T>,
        onConfirm: (List<T>) -> Unit,
        onDismiss: () -> Unit,
        minWidth: Int,
        minHeight: Int,
    ) = app.settings.selectionDialog(title, ArrayList(options), selectedValues, onConfirm, onDismiss, null, minWidth.dp, minHeight.dp)

    /**
     * A provider's row of the integration hub (IntegrationSettingsItems): its icon or logo, its name
     * and what it offers; pressing it runs [onClick].
     */
    @JvmStatic
    @Composable
    fun ProviderRow(
        title: String,
        subtitle: String?,
        modifier: Modifier = Modifier,
        onClick: () -> Unit,
        icon: ImageVector? = null,
        logoRes: Int? = null,
    ) {
        val colors = app.theme.LocalAppColors.current
        val leading: (@Composable () -> Unit)? = when {
            icon != null -> ({ androidx.tv.material3.Icon(icon, null, Modifier.size(24.dp), colors.textPrimary) })
            logoRes != null -> ({ Image(painterResource(logoRes), null, Modifier.size(24.dp)) })
            else -> null
        }
        ListItem(
            selected = false,
            onClick = onClick,
            modifier = modifier,
            headlineContent = { Text(text = title, color = colors.textPrimary) },
            supportingContent = if (subtitle == null) null else ({ Text(text = subtitle, color = colors.textSecondary) }),
            leadingContent = leading,
        )
    }

    /**
     * One credit of the licences page (SectionRenderer 28 and its last branch, ComposeContentLambda 0,
     * SettingsScreenLambda 0): its icon, title and body; pressing it opens the credit's page (ActionLambda 14).
     * Lowered form: the modifier, then the composer, the changed flags and the defaults mask (bit 1: modifier).
     */
    @JvmStatic
    @Composable
    fun AttributionRow(entry: UrlEntry, modifier: Modifier?, composer: Composer?, changed: Int, defaults: Int) {
        val context = LocalContext.current
        val colors = app.theme.LocalAppColors.current
        val icon = entry.icon
        ListItem(
            selected = false,
            onClick = { ActionLambda(context, Url(entry.url), 14).invoke() },
            modifier = if (defaults and 2 != 0) Modifier else modifier ?: Modifier,
            headlineContent = { Text(text = entry.title, color = colors.textPrimary) },
            supportingContent = { Text(text = entry.body, color = colors.textSecondary) },
            leadingContent = if (icon == null) null else {
                {
                    when (icon) {
                        is DrawableResource -> Image(painterResource(icon.resId), null, Modifier.size(24.dp))
                        is RawResource -> Image(painterResource(icon.resId), null, Modifier.size(24.dp))
                        is UrlImage -> AsyncImage(model = icon.url, contentDescription = null, modifier = Modifier.size(24.dp))
                    }
                }
            },
        )
    }

    /**
     * A connection's status dot in the lowered form its restart block (ComposableRoutineAction)
     * calls: the accent while [loading], the success colour while [active], else the muted text colour.
     */
    @JvmStatic
    @Composable
    fun statusIndicator(active: Boolean, loading: Boolean, composer: Composer?, changed: Int) {
        composer?.startRestartGroup("statusIndicator".hashCode())
        val colors = app.theme.LocalAppColors.current
        val color = when {
            loading -> colors.accent
            active -> colors.success
            else -> colors.textMuted
        }
        Box(Modifier.size(10.dp).clip(CircleShape).background(color))
        composer?.endRestartGroup()?.updateScope { c, _ -> ComposableRoutineAction(changed, active, loading).invoke(c, 1) }
    }

    /**
     * A tracking source's status dot on its card (TrackingSourceCard), in its lowered form: the
     * accent while the card is [highlighted], the success colour while the source is [enabled],
     * else the muted text colour.
     */
    @JvmStatic
    @Composable
    fun SettingsStatusIndicator(enabled: Boolean, highlighted: Boolean, composer: Composer?, changed: Int) =
        statusIndicator(enabled, highlighted, null, changed)
}

/** The current theme colours, as the settings cards read them. */
@Composable
fun appColors(): app.theme.AppColors = app.theme.LocalAppColors.current
