package app.ui.library

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Text
import app.ui.collections.CollectionsButton
import com.sysalin.tv.R
import com.sysalin.tv.domain.model.MetaPreview

/**
 * A cast or crew member's page (route cast_detail): name, department, birth and death, biography
 * and the titles they are known for; a title opens its details through [onItemClick]. A failed
 * load offers a retry.
 */
@Composable
fun PersonDetailScreen(viewModel: PersonDetailViewModel, onItemClick: (MetaPreview) -> Unit, onBack: () -> Unit) {
    val state by viewModel.uiState.collectAsState()
    BackHandler(onBack = onBack)
    Box(modifier = Modifier.fillMaxSize().background(Color(0xFF0E0E10)).padding(48.dp)) {
        when (val current = state) {
            is PersonDetailSuccess -> Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
                val person = current.personDetail
                Text(text = person.name, color = Color.White, fontSize = 30.sp)
                val facts = listOfNotNull(person.knownForDepartment, person.birthday, person.deathday?.let { "– $it" }, person.placeOfBirth)
                if (facts.isNotEmpty()) Text(text = facts.joinToString("  "), color = Color(0xFFB0B0B0), fontSize = 16.sp)
                person.biography?.let { Text(text = it, color = Color.White, fontSize = 16.sp) }
                if (person.knownFor.isNotEmpty()) {
                    Text(text = stringResource(R.string.person_known_for), color = Color(0xFFB0B0B0), fontSize = 18.sp)
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        person.knownFor.forEach { item -> CollectionsButton(item.name) { onItemClick(item) } }
                    }
                }
            }
            PersonDetailError -> Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
                Text(text = viewModel.personName, color = Color.White, fontSize = 30.sp)
                Text(text = stringResource(R.string.error_unknown), color = Color(0xFFFF6B6B), fontSize = 16.sp)
                CollectionsButton(stringResource(R.string.cast_detail_retry)) { viewModel.retry() }
            }
            else -> Text(text = stringResource(R.string.detail_loading), color = Color.White, fontSize = 18.sp)
        }
    }
}
