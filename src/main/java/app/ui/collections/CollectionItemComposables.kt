package app.ui.collections

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Text

/**
 * The collection editor's shared pieces, under the names their callers use: the choice chip of its
 * option rows (sort, media type, presets).
 */
object CollectionItemComposables {
    /**
     * A choice chip: [label] on a filled background while [isSelected], on a faint one otherwise;
     * [isCompact] tightens its padding; a press runs [onClick].
     */
    @JvmStatic
    @Composable
    fun SelectableChip(label: String, isSelected: Boolean, isCompact: Boolean, onClick: () -> Unit) {
        Box(
            modifier = Modifier
                .background(if (isSelected) Color(0xFFE0E0E0) else Color(0x1FFFFFFF), RoundedCornerShape(16.dp))
                .clickable(onClick = onClick)
                .padding(horizontal = if (isCompact) 12.dp else 20.dp, vertical = if (isCompact) 6.dp else 10.dp),
            contentAlignment = Alignment.Center,
        ) {
            Text(text = label, color = if (isSelected) Color(0xFF101010) else Color.White, fontSize = 16.sp)
        }
    }

    /** [SelectableChip] in the form its lowered callers use (composer and changed flags last). */
    @JvmStatic
    fun OptionChip(label: String, isSelected: Boolean, isCompact: Boolean, onClick: () -> Unit, composer: g1.n_2, changed: Int) =
        SelectableChip(label, isSelected, isCompact, onClick)
}
