package app.ui.collections

import com.sysalin.tv.domain.model.TmdbCollectionFilters

/**
 * Applies a text input to one field of the TMDB collection filters, picked by [selector].
 * Some selectors clear the field when the input is blank, others keep the raw text.
 */
class FilterInputHandler(
    val onFiltersChanged: Function1<TmdbCollectionFilters, Unit>,
    val filters: TmdbCollectionFilters,
    val selector: Int
) : Function1<String, Unit> {

    override fun invoke(value: String) {
        // The selector decides both the target parameter position and the conversion; several
        // positions are reachable from two selectors that convert differently.
        when (selector) {
            0 -> {
                // Whitespace-only input such as "  " also becomes null, because isBlank is true
                // for it.
                val text = if (value.isBlank()) null else value
                onFiltersChanged.invoke(filters.copy(filters.component1(), filters.component2(), filters.component3(), filters.component4(), filters.component5(), filters.component6(), filters.component7(), filters.component8(), text))
            }
            1 -> {
                // Selectors 1 and 2 both write parameter 10, but selector 1 stores the text
                // unchanged, so "  " stays "  " here, while selector 2 turns it into null.
                onFiltersChanged.invoke(filters.copy(filters.component1(), filters.component2(), filters.component3(), filters.component4(), filters.component5(), filters.component6(), filters.component7(), filters.component8(), filters.component9(), value))
            }
            2 -> {
                val text = if (value.isBlank()) null else value
                onFiltersChanged.invoke(filters.copy(filters.component1(), filters.component2(), filters.component3(), filters.component4(), filters.component5(), filters.component6(), filters.component7(), filters.component8(), filters.component9(), text))
            }
            3 -> {
                val text = if (value.isBlank()) null else value
                // Parameter 11 is reached only from this selector.
                onFiltersChanged.invoke(filters.copy(filters.component1(), filters.component2(), filters.component3(), filters.component4(), filters.component5(), filters.component6(), filters.component7(), filters.component8(), filters.component9(), filters.component10(), text))
            }
            4 -> {
                // Selectors 4 and 5 share parameter 12: selector 4 keeps the raw text and selector
                // 5 nulls blanks.
                onFiltersChanged.invoke(filters.copy(filters.component1(), filters.component2(), filters.component3(), filters.component4(), filters.component5(), filters.component6(), filters.component7(), filters.component8(), filters.component9(), filters.component10(), filters.component11(), value))
            }
            5 -> {
                val text = if (value.isBlank()) null else value
                onFiltersChanged.invoke(filters.copy(filters.component1(), filters.component2(), filters.component3(), filters.component4(), filters.component5(), filters.component6(), filters.component7(), filters.component8(), filters.component9(), filters.component10(), filters.component11(), text))
            }
            6 -> {
                val text = if (value.isBlank()) null else value
                // Parameter 13 is reached only from this selector, which nulls blank text.
                onFiltersChanged.invoke(filters.copy(filters.component1(), filters.component2(), filters.component3(), filters.component4(), filters.component5(), filters.component6(), filters.component7(), filters.component8(), filters.component9(), filters.component10(), filters.component11(), filters.component12(), text))
            }
            7 -> {
                // Selectors 7 and 8 share parameter 14, raw and blank-to-null respectively.
                onFiltersChanged.invoke(filters.copy(filters.component1(), filters.component2(), filters.component3(), filters.component4(), filters.component5(), filters.component6(), filters.component7(), filters.component8(), filters.component9(), filters.component10(), filters.component11(), filters.component12(), filters.component13(), value))
            }
            8 -> {
                val text = if (value.isBlank()) null else value
                onFiltersChanged.invoke(filters.copy(filters.component1(), filters.component2(), filters.component3(), filters.component4(), filters.component5(), filters.component6(), filters.component7(), filters.component8(), filters.component9(), filters.component10(), filters.component11(), filters.component12(), filters.component13(), text))
            }
            9 -> {
                val text = if (value.isBlank()) null else value
                // Passing one argument changes only the first parameter; the rest take copy's
                // defaults.
                onFiltersChanged.invoke(filters.copy(text))
            }
            10 -> {
                // Parameter 15 is parsed as an integer: "12" gives 12, while "1.5", "" or "abc"
                // give null, so any non-numeric text clears the field.
                onFiltersChanged.invoke(filters.copy(filters.component1(), filters.component2(), filters.component3(), filters.component4(), filters.component5(), filters.component6(), filters.component7(), filters.component8(), filters.component9(), filters.component10(), filters.component11(), filters.component12(), filters.component13(), filters.component14(), value.toIntOrNull()))
            }
            11 -> {
                // Selectors 11 and 12 share parameter 17, raw and blank-to-null respectively.
                onFiltersChanged.invoke(filters.copy(filters.component1(), filters.component2(), filters.component3(), filters.component4(), filters.component5(), filters.component6(), filters.component7(), filters.component8(), filters.component9(), filters.component10(), filters.component11(), filters.component12(), filters.component13(), filters.component14(), filters.component15(), filters.component16(), value))
            }
            12 -> {
                val text = if (value.isBlank()) null else value
                onFiltersChanged.invoke(filters.copy(filters.component1(), filters.component2(), filters.component3(), filters.component4(), filters.component5(), filters.component6(), filters.component7(), filters.component8(), filters.component9(), filters.component10(), filters.component11(), filters.component12(), filters.component13(), filters.component14(), filters.component15(), filters.component16(), text))
            }
            13 -> {
                val text = if (value.isBlank()) null else value
                // Parameter 18 is the highest position any selector writes.
                onFiltersChanged.invoke(filters.copy(filters.component1(), filters.component2(), filters.component3(), filters.component4(), filters.component5(), filters.component6(), filters.component7(), filters.component8(), filters.component9(), filters.component10(), filters.component11(), filters.component12(), filters.component13(), filters.component14(), filters.component15(), filters.component16(), filters.component17(), text))
            }
            14 -> {
                // Selectors 14 and 15 share parameter 16, raw and blank-to-null respectively.
                onFiltersChanged.invoke(filters.copy(filters.component1(), filters.component2(), filters.component3(), filters.component4(), filters.component5(), filters.component6(), filters.component7(), filters.component8(), filters.component9(), filters.component10(), filters.component11(), filters.component12(), filters.component13(), filters.component14(), filters.component15(), value))
            }
            15 -> {
                val text = if (value.isBlank()) null else value
                onFiltersChanged.invoke(filters.copy(filters.component1(), filters.component2(), filters.component3(), filters.component4(), filters.component5(), filters.component6(), filters.component7(), filters.component8(), filters.component9(), filters.component10(), filters.component11(), filters.component12(), filters.component13(), filters.component14(), filters.component15(), text))
            }
            16 -> {
                val text = if (value.isBlank()) null else value
                // Selectors 16, 17 and 18 null blank text into parameters 2, 3 and 4.
                onFiltersChanged.invoke(filters.copy(filters.component1(), text))
            }
            17 -> {
                val text = if (value.isBlank()) null else value
                onFiltersChanged.invoke(filters.copy(filters.component1(), filters.component2(), text))
            }
            18 -> {
                val text = if (value.isBlank()) null else value
                onFiltersChanged.invoke(filters.copy(filters.component1(), filters.component2(), filters.component3(), text))
            }
            19 -> {
                // Parameter 5 is parsed as a double: "7.5" gives 7.5, "7" gives 7.0 and "abc"
                // gives null.
                onFiltersChanged.invoke(filters.copy(filters.component1(), filters.component2(), filters.component3(), filters.component4(), value.toDoubleOrNull()))
            }
            20 -> {
                // Parameter 6 uses the same double parsing as selector 19.
                onFiltersChanged.invoke(filters.copy(filters.component1(), filters.component2(), filters.component3(), filters.component4(), filters.component5(), value.toDoubleOrNull()))
            }
            21 -> {
                // Parameter 7 uses integer parsing, so "3.0" gives null.
                onFiltersChanged.invoke(filters.copy(filters.component1(), filters.component2(), filters.component3(), filters.component4(), filters.component5(), filters.component6(), value.toIntOrNull()))
            }
            22 -> {
                // Selectors 22 and 23 share parameter 8, raw and blank-to-null respectively.
                onFiltersChanged.invoke(filters.copy(filters.component1(), filters.component2(), filters.component3(), filters.component4(), filters.component5(), filters.component6(), filters.component7(), value))
            }
            23 -> {
                val text = if (value.isBlank()) null else value
                onFiltersChanged.invoke(filters.copy(filters.component1(), filters.component2(), filters.component3(), filters.component4(), filters.component5(), filters.component6(), filters.component7(), text))
            }
            24 -> {
                // Like selector 9, this writes parameter 1, but it keeps the raw text, so an empty
                // input is stored as an empty string rather than null.
                onFiltersChanged.invoke(filters.copy(value))
            }
            else -> {
                // Any selector above 24, or a negative one, writes the raw text into parameter 9,
                // which selector 0 writes with blank-to-null.
                onFiltersChanged.invoke(filters.copy(filters.component1(), filters.component2(), filters.component3(), filters.component4(), filters.component5(), filters.component6(), filters.component7(), filters.component8(), value))
            }
        }
    }
}
