/*
 * Holds one selectable picker entry: any value, a title, and an optional description, trailing
 * text and title font family, with all five used for equality and hashing.
 */
package app.settings

import androidx.compose.ui.text.font.FontFamily

class SettingsPickerOption(
    @JvmField val value: Any?,
    @JvmField val title: String,
    @JvmField val description: String? = null,
    @JvmField val trailing: String? = null,
    titleFontFamily: FontFamily? = null,
) {
    @JvmField
    val titleFontFamily: FontFamily? = titleFontFamily

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is SettingsPickerOption) {
            return false
        }
        if (value != other.value) return false
        if (title != other.title) return false
        if (description != other.description) return false
        if (trailing != other.trailing) return false
        if (titleFontFamily != other.titleFontFamily) return false
        return true
    }

    override fun hashCode(): Int {
        // Folds the five fields with multiplier 31, counting each null as 0. With only title set,
        // to hash h, the result is h × 29791, that is h × 31³.
        return (((((((value?.hashCode() ?: 0) * 31) + title.hashCode()) * 31) + (description?.hashCode() ?: 0)) * 31) + (trailing?.hashCode() ?: 0)) * 31 + (titleFontFamily?.hashCode() ?: 0)
    }

    override fun toString(): String {
        return "SettingsPickerOption(value=" + value + ", title=" + title + ", description=" + description + ", trailing=" + trailing + ", titleFontFamily=" + titleFontFamily + ")"
    }
}
