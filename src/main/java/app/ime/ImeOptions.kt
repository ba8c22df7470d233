/*
 * Holds one set of keyboard input settings as a value type. equals compares all six fields,
 * hashCode folds the same fields together through HashCombiner, and toString prints the integer
 * codes by name through their nameOf lookups.
 */
package app.ime

import o3.LocaleSet
import u.HashCombiner

class ImeOptions(
    @JvmField val singleLine: Boolean,
    @JvmField val capitalization: Int,
    @JvmField val autoCorrect: Boolean,
    @JvmField val keyboardType: Int,
    @JvmField val imeAction: Int,
    @JvmField val hintLocales: LocaleSet,
) {
    /**
     * Keep hashCode and equals over the same fields, so that equal options always hash alike; a
     * new field must go into both.
     */
    override fun hashCode(): Int {
        var result: Int = this.singleLine.hashCode() * 31
        result = HashCombiner.mixBoolean(HashCombiner.mixInt(this.capitalization, result, 31), 31, this.autoCorrect)
        result = HashCombiner.mixInt(this.keyboardType, result, 31)
        // There are no platform options; their zero hash adds one more factor of 31.
        result = HashCombiner.mixInt(this.imeAction, result, 961)
        // The locale list's hash is added last, with no multiplier after it.
        return this.hintLocales.locales.hashCode() + result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ImeOptions) return false
        if (this.singleLine != other.singleLine) return false
        if (this.capitalization != other.capitalization) return false
        if (this.autoCorrect != other.autoCorrect) return false
        if (this.keyboardType != other.keyboardType) return false
        if (this.imeAction != other.imeAction) return false
        if (this.hintLocales != other.hintLocales) return false
        return true
    }

    override fun toString(): String {
        // platformImeOptions is printed as a fixed null because the class has no such field.
        return "ImeOptions(singleLine=${this.singleLine}, capitalization=${KeyboardCapitalization.nameOf(this.capitalization)}, autoCorrect=${this.autoCorrect}, keyboardType=${KeyboardType.nameOf(this.keyboardType)}, imeAction=${ImeAction.nameOf(this.imeAction)}, platformImeOptions=null, hintLocales=${this.hintLocales})"
    }

    companion object {
        /**
         * Shared baseline: multi-line, autocorrect on, no hint locales, and code 1 for both
         * keyboard type and action.
         */
        @JvmField
        val Default: ImeOptions = ImeOptions(
            singleLine = false,
            capitalization = 0,
            autoCorrect = true,
            keyboardType = 1,
            imeAction = 1,
            hintLocales = LocaleSet.Empty
        )
    }
}
