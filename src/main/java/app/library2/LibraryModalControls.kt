package app.library2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Group
import androidx.compose.material.icons.filled.Link
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.Public
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Button
import androidx.tv.material3.Icon
import androidx.tv.material3.Text
import com.sysalin.tv.domain.model.LibraryListPrivacy
import java.util.Locale

/** The list dialogs' full-width text field: [label] above it, and [supportingText] below, in red on an [error]. */
@Composable
fun SysalinModalFillWidth(
    value: String,
    onValueChange: (String) -> Unit,
    label: String,
    modifier: Modifier = Modifier,
    error: Boolean = false,
    supportingText: String = "",
    singleLine: Boolean = true,
) {
    Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
        TextField(value = value, onValueChange = onValueChange, modifier = modifier, label = { Text(text = label) }, isError = error, singleLine = singleLine)
        if (supportingText.isNotEmpty()) Text(text = supportingText, color = if (error) Color(0xFFFF6B6B) else Color(0xFFB0B0B0))
    }
}

/** A row button of the list dialogs: its icon, [label], and a check while [selected]. */
@Composable
fun ModalActionButton(
    label: String,
    modifier: Modifier = Modifier,
    selected: Boolean = false,
    leadingIcon: ImageVector? = null,
    onClick: () -> Unit,
) {
    Button(onClick = onClick, modifier = modifier) {
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
            leadingIcon?.let { Icon(imageVector = it, contentDescription = null) }
            Text(text = label)
            if (selected) Icon(imageVector = Icons.Filled.Check, contentDescription = null)
        }
    }
}

/** The privacy's name as the list editor shows it: its API value, capitalised ("link" is "Link"). */
fun LibraryListPrivacy.label(): String = apiValue.replaceFirstChar { it.uppercase(Locale.ROOT) }

/** The privacy's icon: a lock, a link, a group, or the globe. */
fun LibraryListPrivacy.icon(): ImageVector = when (this) {
    LibraryListPrivacy.PRIVATE -> Icons.Filled.Lock
    LibraryListPrivacy.SHARED -> Icons.Filled.Link
    LibraryListPrivacy.FRIENDS -> Icons.Filled.Group
    LibraryListPrivacy.PUBLIC -> Icons.Filled.Public
}
