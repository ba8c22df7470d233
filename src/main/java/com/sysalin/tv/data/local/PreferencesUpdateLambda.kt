/*
 * Applies one of thirty fixed edits, chosen by an integer branch, to a preferences editor supplied
 * at call time. One branch differs and writes a script file into a directory instead. A caller
 * builds an instance from a branch, a source store or settings object, and an argument. invoke
 * then calls create to clone that instance with the editor as receiver, and invokeSuspend runs the
 * chosen edit on the clone. Every arm rethrows a failed incoming result before writing anything
 * and returns Unit without suspending, so each edit runs to completion in a single call.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "UNCHECKED_CAST")

package com.sysalin.tv.data.local

import stream.badge.BadgePlacement
import stream.badge.StreamBadgeRules
import stream.badge.StreamBadgeSettings
import com.sysalin.tv.data.remote.dto.trakt.TraktTokenResponseDto
import com.sysalin.tv.domain.model.AppFont
import com.sysalin.tv.domain.model.AppTheme
import com.sysalin.tv.domain.model.CustomThemeColors
import com.sysalin.tv.domain.model.SettingsUiStyle
import com.sysalin.tv.domain.model.UserProfile
import app.match.AppHelpers
import kotlinx.coroutines.CoroutineScope
import util2.HashCombiner
import v4.PreferencesEditor
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda

/**
 * Suspend lambda shared by several stores; [branch] selects which preference edit is applied
 * to the editor passed as [receiver]. Branch 15 instead writes a `.js` file into the directory
 * held in [receiver].
 */
class PreferencesUpdateLambda(
    val branch: Int,
    val source: Any?,
    val argument: Any?,
    completion: Continuation<Any?>?
) : SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {

    /**
     * Target of the edit. For every branch except 15 this is a PreferencesEditor; for branch 15 it
     * is the directory the script file goes into. Only create and the file constructor set it, so
     * an instance built with the primary constructor holds null here until create copies the
     * editor in.
     */
    var receiver: Any? = null

    /**
     * Builds a branch-15 instance directly from a directory, a name and the file contents. The
     * directory is stored in receiver because the primary constructor has no parameter for it.
     */
    constructor(file: java.io.File, source: String, argument: String, completion: Continuation<Any?>?) : this(15, source, argument, completion) {
        receiver = file
    }

    /**
     * Returns a new instance with the same branch, source and argument, with editor stored as
     * receiver. Source and argument are first cast to the types that branch expects. If a caller
     * pairs a branch with the wrong store or argument type, these casts throw ClassCastException
     * before any edit runs.
     */
    override fun create(editor: Any?, continuation: Continuation<*>): Continuation<Unit> {
        val completion = continuation as Continuation<Any?>
        // Any branch number outside 0..28 falls to the else arm and is rebuilt as branch 29.
        return when (branch) {
            0 -> PreferencesUpdateLambda(0, source as PrivaViaSettingsDataStore, argument as List<String>, completion).apply { receiver = editor }
            1 -> PreferencesUpdateLambda(1, source as PlayerSettingsDataStore, argument as AudioChannelMode, completion).apply { receiver = editor }
            2 -> PreferencesUpdateLambda(2, source as PlayerSettingsDataStore, argument as CacheKeys, completion).apply { receiver = editor }
            3 -> PreferencesUpdateLambda(3, source as PlayerSettingsDataStore, argument as ConversionMode, completion).apply { receiver = editor }
            4 -> PreferencesUpdateLambda(4, source as PlayerSettingsDataStore, argument as CacheMode, completion).apply { receiver = editor }
            5 -> PreferencesUpdateLambda(5, source as PlayerSettingsDataStore, argument as PlayerEngine, completion).apply { receiver = editor }
            6 -> PreferencesUpdateLambda(6, source as PlayerSettingsDataStore, argument as LorranoRenderMode, completion).apply { receiver = editor }
            7 -> PreferencesUpdateLambda(7, source as PlayerSettingsDataStore, argument as AudioMode, completion).apply { receiver = editor }
            8 -> PreferencesUpdateLambda(8, source as PlayerSettingsDataStore, argument as LocalWatchState, completion).apply { receiver = editor }
            9 -> PreferencesUpdateLambda(9, source as PlayerSettingsDataStore, argument as HomeLocal, completion).apply { receiver = editor }
            10 -> PreferencesUpdateLambda(10, source as PlayerSettingsDataStore, argument as AudioNightMode, completion).apply { receiver = editor }
            11 -> PreferencesUpdateLambda(11, source as PlayerSettingsDataStore, argument as PlayerPreference, completion).apply { receiver = editor }
            12 -> PreferencesUpdateLambda(12, source as PlayerSettingsDataStore, argument as AutoplayMode, completion).apply { receiver = editor }
            13 -> PreferencesUpdateLambda(13, source as PlayerSettingsDataStore, argument as DetailLocal, completion).apply { receiver = editor }
            14 -> PreferencesUpdateLambda(14, source as PlayerSettingsDataStore, argument as PlaybackAudioConfig, completion).apply { receiver = editor }
            // Branch 15 ignores editor and rebuilds from this instance's own receiver. This is how
            // the directory set by the file constructor carries over to the clone.
            15 -> PreferencesUpdateLambda(receiver as java.io.File, source as String, argument as String, completion)
            16 -> PreferencesUpdateLambda(16, source as ProfileDataStore, argument as UserProfile, completion).apply { receiver = editor }
            17 -> PreferencesUpdateLambda(17, source as SearchHistoryDataStore, argument as String, completion).apply { receiver = editor }
            18 -> PreferencesUpdateLambda(18, source as SearchHistoryDataStore, argument as List<String>, completion).apply { receiver = editor }
            19 -> PreferencesUpdateLambda(19, source as StreamBadgeSettingsDataStore, argument as StreamBadgeRules, completion).apply { receiver = editor }
            20 -> PreferencesUpdateLambda(20, source as StreamBadgeSettingsDataStore, argument as String, completion).apply { receiver = editor }
            // Source and argument are swapped here compared with the other badge branches. Source
            // is the settings object and argument is the store that supplies the keys.
            21 -> PreferencesUpdateLambda(21, source as StreamBadgeSettings, argument as StreamBadgeSettingsDataStore, completion).apply { receiver = editor }
            22 -> PreferencesUpdateLambda(22, source as StreamBadgeSettingsDataStore, argument as BadgePlacement, completion).apply { receiver = editor }
            23 -> PreferencesUpdateLambda(23, source as ThemeSettingsDataStore, argument as CustomThemeColors, completion).apply { receiver = editor }
            24 -> PreferencesUpdateLambda(24, source as ThemeSettingsDataStore, argument as AppFont, completion).apply { receiver = editor }
            25 -> PreferencesUpdateLambda(25, source as ThemeSettingsDataStore, argument as SettingsUiStyle, completion).apply { receiver = editor }
            26 -> PreferencesUpdateLambda(26, source as ThemeSettingsDataStore, argument as AppTheme, completion).apply { receiver = editor }
            27 -> PreferencesUpdateLambda(27, source as TmdbSettingsDataStore, argument as String, completion).apply { receiver = editor }
            28 -> PreferencesUpdateLambda(28, source as AuthDataStore, argument as TraktTokenResponseDto, completion).apply { receiver = editor }
            else -> PreferencesUpdateLambda(29, source as TraktSettingsDataStore, argument as String, completion).apply { receiver = editor }
        }
    }

    /**
     * Serves as the two-argument function. p1 is the editor, or a coroutine scope for branch 15,
     * and p2 is the continuation. It returns the clone's invokeSuspend result, which is Unit in
     * every arm.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        return when (branch) {
            // The CoroutineScope cast only checks the type of p1; create then discards p1 for this
            // branch.
            15 -> (create(p1 as CoroutineScope, p2 as Continuation<Any?>) as PreferencesUpdateLambda).invokeSuspend(Result.success(Unit))
            else -> (create(p1 as PreferencesEditor, p2 as Continuation<Any?>) as PreferencesUpdateLambda).invokeSuspend(Result.success(Unit))
        }
    }

    /**
     * Runs the edit selected by branch against receiver. Each arm calls getOrThrow first, so if
     * the coroutine was resumed with a failure, that exception propagates and no key is written.
     */
    public override fun invokeSuspend(result: Result<Any?>): Any? {
        when (branch) {
            0 -> {
                val editor = receiver as PreferencesEditor
                result.getOrThrow()
                // Stores the list as one comma-joined string; for example, [a, b] is stored as
                // "a,b". An empty list is still written rather than removing the key.
                editor.write((source as PrivaViaSettingsDataStore).listKey, (argument as List<String>).joinToString(","))
                return Unit
            }
            1 -> {
                val editor = receiver as PreferencesEditor
                result.getOrThrow()
                val store = source as PlayerSettingsDataStore
                // Choosing a channel mode also switches the enabled flag on. Nothing in this
                // branch ever switches it off.
                editor.write(store.audioChannelModeEnabledKey, true)
                // Stored by storageValue rather than by enum name, so a reader must map back from
                // that value.
                editor.write(store.audioChannelModeKey, (argument as AudioChannelMode).storageValue)
                return Unit
            }
            2 -> {
                val editor = receiver as PreferencesEditor
                result.getOrThrow()
                editor.write((source as PlayerSettingsDataStore).cacheKeysKey, (argument as CacheKeys).storageValue)
                return Unit
            }
            3 -> {
                val editor = receiver as PreferencesEditor
                result.getOrThrow()
                editor.write((source as PlayerSettingsDataStore).conversionModeKey, (argument as ConversionMode).name)
                return Unit
            }
            4 -> {
                val editor = receiver as PreferencesEditor
                result.getOrThrow()
                val store = source as PlayerSettingsDataStore
                val mode = argument as CacheMode
                editor.write(store.cacheModeKey, mode.name)
                // The enabled flag is derived from the mode. CacheMode.OFF writes false and any
                // other mode writes true, so the two keys stay consistent within one edit.
                editor.write(store.cacheEnabledKey, mode != CacheMode.OFF)
                return Unit
            }
            5 -> {
                val editor = receiver as PreferencesEditor
                result.getOrThrow()
                // Branches 3 and 5 to 14 save enum settings by name, except branch 10, which uses
                // storageValue. Renaming an enum constant would leave already-stored names
                // unmatched.
                editor.write((source as PlayerSettingsDataStore).playerEngineKey, (argument as PlayerEngine).name)
                return Unit
            }
            6 -> {
                val editor = receiver as PreferencesEditor
                result.getOrThrow()
                editor.write((source as PlayerSettingsDataStore).lorranoRenderModeKey, (argument as LorranoRenderMode).name)
                return Unit
            }
            7 -> {
                val editor = receiver as PreferencesEditor
                result.getOrThrow()
                editor.write((source as PlayerSettingsDataStore).audioModeKey, (argument as AudioMode).name)
                return Unit
            }
            8 -> {
                val editor = receiver as PreferencesEditor
                result.getOrThrow()
                editor.write((source as PlayerSettingsDataStore).localWatchStateKey, (argument as LocalWatchState).name)
                return Unit
            }
            9 -> {
                val editor = receiver as PreferencesEditor
                result.getOrThrow()
                editor.write((source as PlayerSettingsDataStore).homeLocalKey, (argument as HomeLocal).name)
                return Unit
            }
            10 -> {
                val editor = receiver as PreferencesEditor
                result.getOrThrow()
                // Like branch 1, this stores storageValue instead of the constant's name.
                editor.write((source as PlayerSettingsDataStore).audioNightModeKey, (argument as AudioNightMode).storageValue)
                return Unit
            }
            11 -> {
                val editor = receiver as PreferencesEditor
                result.getOrThrow()
                // The PlayerPreference value is written under addonSyncKey.
                editor.write((source as PlayerSettingsDataStore).addonSyncKey, (argument as PlayerPreference).name)
                return Unit
            }
            12 -> {
                val editor = receiver as PreferencesEditor
                result.getOrThrow()
                editor.write((source as PlayerSettingsDataStore).autoplayModeKey, (argument as AutoplayMode).name)
                return Unit
            }
            13 -> {
                val editor = receiver as PreferencesEditor
                result.getOrThrow()
                editor.write((source as PlayerSettingsDataStore).detailLocalKey, (argument as DetailLocal).name)
                return Unit
            }
            14 -> {
                val editor = receiver as PreferencesEditor
                result.getOrThrow()
                editor.write((source as PlayerSettingsDataStore).playbackAudioConfigKey, (argument as PlaybackAudioConfig).name)
                return Unit
            }
            15 -> {
                result.getOrThrow()
                // The file is created directly inside the receiver directory. Its name comes from
                // passing source and ".js" to HashCombiner.withSuffix.
                val file = java.io.File(receiver as java.io.File, HashCombiner.withSuffix(source as String, ".js"))
                // writeText replaces any existing content, encoding with UTF-8 by default. It
                // throws an IOException if the directory is missing or cannot be written.
                file.writeText(argument as String)
                return Unit
            }
            16 -> {
                val editor = receiver as PreferencesEditor
                result.getOrThrow()
                val store = source as ProfileDataStore
                // Parses the stored profiles with the store's parser and copies them into a
                // mutable list, so that one entry can be replaced or a new one appended.
                val list = ProfileDataStore.parseProfiles(store, editor.read(store.profilesKey)).toMutableList()
                val profile = argument as UserProfile
                val iterator = list.iterator()
                // Linear search for the first profile whose id matches. index ends at that
                // position, or at -1 if no profile matches.
                var index = 0
                while (true) {
                    if (!iterator.hasNext()) {
                        index = -1
                        break
                    }
                    if (iterator.next().id == profile.id) break
                    index++
                }
                // Upsert. With stored ids [a, b, c], a profile with id b replaces position 1 and
                // keeps the order, while a profile with id d is appended as the fourth entry. The
                // whole list is then serialized again and written back.
                if (index >= 0) list[index] = profile else list.add(profile)
                editor.write(store.profilesKey, ProfileDataStore.serializeProfiles(store, list))
                return Unit
            }
            17 -> {
                val editor = receiver as PreferencesEditor
                result.getOrThrow()
                val store = source as SearchHistoryDataStore
                val addonsKey = store.addonsKey
                // Despite the store's name, this branch edits the list stored under addonsKey,
                // read through parseUrls.
                val iterable = SearchHistoryDataStore.parseUrls(store, editor.read(addonsKey))
                val url = argument as String
                val list = ArrayList<String>()
                for (item in iterable) {
                    // Keeps every entry that differs from the argument ignoring case, so all case
                    // variants are dropped. For example, with ["X", "y"] and argument "x", only
                    // ["y"] remains.
                    if (!item.equals(url, ignoreCase = true)) list.add(item)
                }
                // When nothing is left, the key is removed rather than written as an encoded empty
                // list.
                if (list.isEmpty()) {
                    editor.remove(addonsKey)
                } else {
                    editor.write(addonsKey, store.jsonCodec.encodeList(list))
                }
                return Unit
            }
            18 -> {
                val editor = receiver as PreferencesEditor
                result.getOrThrow()
                val store = source as SearchHistoryDataStore
                // Replaces the stored list wholesale with the argument, encoded by the store's
                // jsonCodec. Unlike branch 17, an empty argument writes an encoded empty list
                // instead of removing the key.
                editor.write(store.addonsKey, store.jsonCodec.encodeList(argument as List<String>))
                return Unit
            }
            19 -> {
                val editor = receiver as PreferencesEditor
                result.getOrThrow()
                val store = source as StreamBadgeSettingsDataStore
                val rulesKey = store.rulesKey
                // Only seeds the rules when none are stored yet
                if (editor.read(rulesKey) == null) {
                    val codec = store.jsonCodec
                    // The rules are normalized before encoding, so the stored form is the
                    // normalized one, not the argument as passed.
                    val rules = (argument as StreamBadgeRules).normalized()
                    editor.write(rulesKey, codec.encode(StreamBadgeRules.serializer(), rules))
                }
                return Unit
            }
            20 -> {
                val editor = receiver as PreferencesEditor
                result.getOrThrow()
                editor.write((source as StreamBadgeSettingsDataStore).playerBadgeSourceKey, argument as String)
                return Unit
            }
            21 -> {
                val editor = receiver as PreferencesEditor
                result.getOrThrow()
                val keys = argument as StreamBadgeSettingsDataStore
                val settings = source as StreamBadgeSettings
                // hasImports is checked on the normalized rules. If they have none after
                // normalizing, the rules key is deleted instead of written.
                val rules = settings.rules.normalized()
                if (rules.hasImports()) {
                    val rulesKey = keys.rulesKey
                    val codec = keys.jsonCodec
                    editor.write(rulesKey, codec.encode(StreamBadgeRules.serializer(), rules))
                } else {
                    editor.remove(keys.rulesKey)
                }
                // These five display fields are written on every call, whichever rules path ran
                // above, so this one edit replaces the whole badge settings state.
                editor.write(keys.showFileSizeBadgesKey, settings.showFileSizeBadges)
                editor.write(keys.showAddonLogoKey, settings.showAddonLogo)
                editor.write(keys.badgePlacementKey, settings.badgePlacement.name)
                editor.write(keys.showInPlayerKey, settings.showInPlayer)
                editor.write(keys.playerBadgeSourceKey, settings.playerBadgeSource)
                return Unit
            }
            22 -> {
                val editor = receiver as PreferencesEditor
                result.getOrThrow()
                // Only the placement is changed, stored by enum name under the same key that
                // branch 21 writes.
                editor.write((source as StreamBadgeSettingsDataStore).badgePlacementKey, (argument as BadgePlacement).name)
                return Unit
            }
            23 -> {
                val editor = receiver as PreferencesEditor
                result.getOrThrow()
                val store = source as ThemeSettingsDataStore
                // The colors are stored in whatever form CustomThemeColors.encode produces.
                editor.write(store.customColorsKey, (argument as CustomThemeColors).encode())
                // Saving custom colors also sets the theme key to "CUSTOM" in the same edit, so no
                // separate theme change is needed to select them.
                editor.write(store.themeKey, "CUSTOM")
                return Unit
            }
            24 -> {
                val editor = receiver as PreferencesEditor
                result.getOrThrow()
                editor.write((source as ThemeSettingsDataStore).fontKey, (argument as AppFont).name)
                return Unit
            }
            25 -> {
                val editor = receiver as PreferencesEditor
                result.getOrThrow()
                editor.write((source as ThemeSettingsDataStore).uiStyleKey, (argument as SettingsUiStyle).name)
                return Unit
            }
            26 -> {
                val editor = receiver as PreferencesEditor
                result.getOrThrow()
                // Stores the theme's enum name under themeKey, overwriting the "CUSTOM" value that
                // branch 23 may have written.
                editor.write((source as ThemeSettingsDataStore).themeKey, (argument as AppTheme).name)
                return Unit
            }
            27 -> {
                val editor = receiver as PreferencesEditor
                result.getOrThrow()
                val languageKey = (source as TmdbSettingsDataStore).languageKey
                val language = argument as String
                // A blank language, such as an empty or all-space string, is stored as "en". Any
                // other value is stored unchanged, including surrounding whitespace.
                editor.write(languageKey, if (language.isBlank()) "en" else language)
                return Unit
            }
            28 -> {
                val editor = receiver as PreferencesEditor
                result.getOrThrow()
                val store = source as AuthDataStore
                val token = argument as TraktTokenResponseDto
                // Writes the five token fields in one edit. Only expiresIn is transformed first,
                // by AppHelpers.normalizeDuration; the other fields are stored as received.
                editor.write(store.accessTokenKey, token.accessToken)
                editor.write(store.refreshTokenKey, token.refreshToken)
                editor.write(store.tokenTypeKey, token.tokenType)
                editor.write(store.createdAtKey, token.createdAt)
                editor.write(store.expiresInKey, AppHelpers.normalizeDuration(token.expiresIn))
                return Unit
            }
            else -> {
                val editor = receiver as PreferencesEditor
                result.getOrThrow()
                val store = source as TraktSettingsDataStore
                val current = editor.read(store.scopesKey)
                // A missing scopes entry counts as an empty set, so the first call stores a
                // one-element set.
                val existing = current ?: emptySet()
                // This is set addition, so adding a scope already present leaves the stored set
                // unchanged. Nothing in this branch removes a scope.
                editor.write(store.scopesKey, existing + (argument as String))
                return Unit
            }
        }
    }
}
