/*
 * Renders attribution sections for a settings screen as composable bodies, picking the content by
 * an integer index. An instance is called like a three-argument function with a receiver, a
 * Composer and an Int change mask, and it casts each argument before use. Index 28 builds eight
 * entries, each with a title, a body, a link and an icon source, and emits one attribution row per
 * entry in list order. Any other index outside 0..27 emits two entries without icons. In both
 * cases the same Composer is used to read the strings and is passed to every row.
 */
package app.settings

import androidx.compose.runtime.Composer
import com.sysalin.tv.R
import layout.CardScope
import resources.StringResources.stringResource
import runtime.ComposerImpl

/**
 * index is fixed at construction, so an instance always renders the same section. Implementing
 * Function3 lets it stand wherever a function of receiver, composer and mask is expected.
 */
class SectionRenderer(val index: Int) :
    Function3<Any?, Any?, Any?, Any?> {
    /**
     * The arguments must be a CardScope, a Composer that is also a ComposerImpl, and an Int;
     * otherwise the casts throw ClassCastException. Each branch shown returns Unit.
     */
    override fun invoke(receiver: Any?, p1: Any?, p2: Any?): Any? {
        // Index 28 has its own branch. Every other value outside 0..27, negative ones included,
        // falls to the two-entry branch: index -1 and index 29 both render the second list.
        when (index) {
            // Indexes 0 to 27 stand in left-out SectionRendererPending.kt: their names are not in the build.
            in 0..27 -> TODO("SectionRenderer index $index: see SectionRendererPending.kt")

            28 -> {
                val `$this$AttributionSection` = receiver as CardScope
                val `$composer` = p1 as Composer
                // The mask is read only through its low bit and through its 0x11 bits in the test
                // below.
                val `$changed` = p2 as Int
                val composerImpl = `$composer` as ComposerImpl
                // The second argument is false only when the 0x11 bits of the mask equal exactly
                // 16. A mask of 16 gives false, while 17 or 0 give true. The entries are built
                // only when U returns true.
                if (composerImpl.U(
                        `$changed` and 1,
                        (`$changed` and 0x11) != 16
                    )
                ) {
                    // Each entry pairs a localized title and body, read through the composer, with
                    // a link and an icon source. The icon is a drawable, a raw resource, an image
                    // address or null.
                    val tmdbEntry = UrlEntry(
                        stringResource(R.string.licenses_attributions_tmdb_title, `$composer`),
                        stringResource(R.string.licenses_attributions_tmdb_body, `$composer`),
                        "https://www.themoviedb.org",
                        DrawableResource(R.drawable.rating_tmdb)
                    )
                    val traktEntry = UrlEntry(
                        stringResource(R.string.licenses_attributions_trakt_title, `$composer`),
                        stringResource(R.string.licenses_attributions_trakt_body, `$composer`),
                        "https://trakt.tv",
                        RawResource(R.raw.trakt_tv_favicon)
                    )
                    val ixrivoEntry = UrlEntry(
                        stringResource(R.string.licenses_attributions_ixrivo_title, `$composer`),
                        stringResource(R.string.licenses_attributions_ixrivo_body, `$composer`),
                        "https://ixrivo.com",
                        RawResource(R.raw.ixrivo_tv_glyph)
                    )
                    val premiumizeEntry = UrlEntry(
                        stringResource(R.string.licenses_attributions_premiumize_title, `$composer`),
                        stringResource(R.string.licenses_attributions_premiumize_body, `$composer`),
                        "https://www.premiumize.me",
                        UrlImage("https://www.premiumize.me/icon_normal.svg")
                    )
                    val torboxTitle = stringResource(R.string.licenses_attributions_torbox_title, `$composer`)
                    val torboxBody = stringResource(R.string.licenses_attributions_torbox_body, `$composer`)
                    // The remote TorBox logo address is swapped for an embedded copy of the image
                    val torboxLogo: String? =
                        if ("https://torbox.app/assets/logo-bb7a9579.svg".trim() ==
                            "https://torbox.app/assets/logo-bb7a9579.svg"
                        ) {
                            "data:image/svg+xml;base64,PHN2ZyB4bWxucz0iaHR0cDovL3d3dy53My5vcmcvMjAwMC9zdmciIHZpZXdCb3g9IjM2NyAzMDggNzY2IDg4NCI+PHBvbHlnb24gZmlsbD0iIzAwNDQ0RCIgcG9pbnRzPSI3NDkuOTksNzQ5Ljk5IDc0OS45OSwxMTkxLjk2IDM2Ny4yNSw5NzAuOTcgMzY3LjI1LDUyOS4wMSIvPjxwb2x5Z29uIGZpbGw9IiMzNEJBOTAiIHBvaW50cz0iMTEzMi43NSw1MjkuMDEgMTEzMi43NSw5NzAuOTcgNzQ5Ljk5LDExOTEuOTYgNzQ5Ljk5LDc0OS45OSA4NzIuODcsNjc5LjA1IDk1Ni43MSw2MzAuNjYiLz48cG9seWdvbiBmaWxsPSIjNTJBMTUzIiBwb2ludHM9IjExMzIuNzUsNTI5LjAxIDc0OS45OSw3NDkuOTkgMzY3LjI1LDUyOS4wMSA3NDkuOTksMzA4LjA0Ii8+PHBvbHlnb24gZmlsbD0iI0ZGRkZGRiIgcG9pbnRzPSIxMDQzLjA0LDczOS4zNiA5NTguNjYsMTA1Ny4wOCA5NTIuNCw4NTEuODQgODM5LjcxLDkxNS4zOSA4NzIuODcsNjc5LjA1IDk1Ni43MSw2MzAuNjYgOTMxLjgxLDc5OS4yMSIvPjwvc3ZnPg=="
                        } else {
                            "https://torbox.app/assets/logo-bb7a9579.svg".trim()
                        }
                    // The trimmed literal always equals itself, so torboxLogo is the embedded data
                    // URI. The entry therefore gets a UrlImage built from that string rather than
                    // from the remote address.
                    val torboxIcon = if (torboxLogo != null) UrlImage(torboxLogo) else null
                    val torboxEntry = UrlEntry(torboxTitle, torboxBody, "https://torbox.app", torboxIcon)
                    val privaviaEntry = UrlEntry(
                        stringResource(R.string.licenses_attributions_privavia_title, `$composer`),
                        stringResource(R.string.licenses_attributions_privavia_body, `$composer`),
                        "https://privavia.com",
                        RawResource(R.raw.privavia_logo)
                    )
                    val introdbEntry = UrlEntry(
                        stringResource(R.string.licenses_attributions_introdb_title, `$composer`),
                        stringResource(R.string.licenses_attributions_introdb_body, `$composer`),
                        "https://introdb.app/",
                        DrawableResource(R.drawable.introdb_favicon)
                    )
                    // This entry passes null as its icon source, unlike the first seven.
                    val imdbEntry = UrlEntry(
                        stringResource(R.string.licenses_attributions_imdb_title, `$composer`),
                        stringResource(R.string.licenses_attributions_imdb_body, `$composer`),
                        "https://developer.imdb.com/non-commercial-datasets/",
                        null
                    )
                    // The list order sets the order in which rows are emitted, from the first
                    // entry through to the null-icon entry last.
                    val list = listOf(
                        tmdbEntry,
                        traktEntry,
                        ixrivoEntry,
                        premiumizeEntry,
                        torboxEntry,
                        privaviaEntry,
                        introdbEntry,
                        imdbEntry
                    )
                    // One AttributionRow call is made per entry, eight in this branch. Each call
                    // gets the same composer and the same trailing arguments 0 and 2.
                    for (item in list) {
                        SettingsComponents.AttributionRow(
                            item,
                            null,
                            `$composer`,
                            0,
                            2
                        )
                    }
                } else {
                    // Reached when U returns false. X is called instead of building entries, so no
                    // string resources are read on this path.
                    composerImpl.X()
                }
                // Unit is returned on both paths, so the Any? result is never null from this
                // branch.
                return Unit
            }

            else -> {
                // Uses the same casts and mask test as index 28; only the entry list differs.
                val `$this$AttributionSection` = receiver as CardScope
                val `$composer` = p1 as Composer
                val `$changed` = p2 as Int
                val composerImpl = `$composer` as ComposerImpl
                if (composerImpl.U(
                        `$changed` and 1,
                        (`$changed` and 0x11) != 16
                    )
                ) {
                    // Both entries pass null as their icon source, and their links point to
                    // license or project pages rather than to images.
                    val list = listOf(
                        UrlEntry(
                            stringResource(R.string.licenses_attributions_exoplayer_title, `$composer`),
                            stringResource(R.string.licenses_attributions_exoplayer_body, `$composer`),
                            "https://www.apache.org/licenses/LICENSE-2.0",
                            null
                        ),
                        UrlEntry(
                            stringResource(R.string.licenses_attributions_libmpv_title, `$composer`),
                            stringResource(R.string.licenses_attributions_libmpv_body, `$composer`),
                            "https://code.example/libmpv-android",
                            null
                        )
                    )
                    // Two rows are emitted, in list order, with the same trailing arguments as the
                    // index 28 branch.
                    for (item in list) {
                        SettingsComponents.AttributionRow(
                            item,
                            null,
                            `$composer`,
                            0,
                            2
                        )
                    }
                } else {
                    // This is the same path taken when U returns false, as in index 28: no entries
                    // are built and no strings are read.
                    composerImpl.X()
                }
                return Unit
            }
        }
    }
}
