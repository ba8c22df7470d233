package app.settings

import kotlinx.coroutines.CoroutineScope

class NameCoroutine(
    val repository: PlayerSettingsViewModel,
    val name: String?,
    val caseIndex: Int
) : suspend (CoroutineScope) -> Unit
{

    // Case 0 saves the name (the preferred subtitle language, setStringSetting) and falls back to
    // "none" when it is null. Any other index passes name, null included, to updateName (the
    // secondary subtitle language, setStringOption).
    override suspend fun invoke(scope: CoroutineScope) {
        val caseIndex = this.caseIndex

        when (caseIndex) {
            0 -> {
                repository.setStringSetting(name ?: "none")
            }
            else ->
            {
                repository.setStringOption(name)
            }
        }
    }
}
