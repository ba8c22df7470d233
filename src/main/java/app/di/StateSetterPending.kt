// Only a frame for cases of app.di.StateSetter (StateSetter.kt) moved aside unchanged: they need
// classes that are not in the build (see leftout.txt); the function and when lines around them are only a frame.
package app.di

import androidx.compose.runtime.MutableState
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.toggleableState
import androidx.compose.ui.state.ToggleableState
import app.home.buildItemKey
import app.sync2.ComposeHelpers.copyValue
import app.sync2.ComposeHelpers.pairWithSize
import app.ui.collections.CollectionEditorUiState
import app.ui.collections.FolderDetailUiState
import coil3.compose.AsyncImagePainter
import com.sysalin.tv.domain.model.MetaPreview

/**
 * Runs the body picked by kind, reads p1 as its input and never reads p2. Kind 2 stores p1 into
 * state and returns Unit. Kind 18 answers whether the FolderDetailUiState held in state marks a
 * MetaPreview as watched. Kind 23 draws a multi-stop fill over a draw scope whose strength follows
 * the Boolean in state. The state field is cast differently in each kind, so a kind only works
 * with the state type it expects and fails on the cast otherwise.
 */
internal fun StateSetter.invokePending(p1: Any?, p2: Any?): Any? {
        when (kind) {
            2 -> { state.value = p1 as u2.a0
                return Unit
            }
            // The lookup key is built from the item's id and apiType through buildItemKey. An
            // absent key yields null, and null == true is false, so items with no entry count as
            // not watched.
            18 -> { val localPlaylistSection = p1 as MetaPreview
                return (state.value as FolderDetailUiState).movieWatchedStatus[
                    buildItemKey(localPlaylistSection.id, localPlaylistSection.apiType),
                ] == true}
            23 -> { val drawScope = p1 as w2.l0_2
                drawScope.a()
                val black = d2.z_2.b
                // There are seven stops from position 0 to 1. The first pairs d2.z_2.k with 0. The
                // rest pair black under rising factors 0.04, 0.26, 0.56, 0.76, 0.88 and 0.95 with
                // positions 0.2, 0.38, 0.54, 0.7, 0.86 and 1.0.
                val colorStops = arrayOf(
                    pairWithSize(d2.z_2.k, 0.0F),
                    pairWithSize(d2.z_2.b(black, 0.04F), 0.2F),
                    pairWithSize(d2.z_2.b(black, 0.26F), 0.38F),
                    pairWithSize(d2.z_2.b(black, 0.56F), 0.54F),
                    pairWithSize(d2.z_2.b(black, 0.76F), 0.7F),
                    pairWithSize(d2.z_2.b(black, 0.88F), 0.86F),
                    pairWithSize(d2.z_2.b(black, 0.95F), 1.0F),
                )
                // The fourth argument to io.sentry.util.h_2.q is the low 32 bits of
                // drawScope.c.d() reinterpreted as a Float. The value after the two 0L arguments
                // is 1.0 when state holds true and 0.94 when it holds false.
                f2.d_2.x0(
                    drawScope,
                    io.sentry.util.h_2.q(
                        colorStops,
                        0.0F,
                        Float.fromBits((drawScope.c.d() and 0xffffffffL).toInt()),
                        8,
                    ),
                    0L,
                    0L,
                    if ((state.value as Boolean)) 1.0F else 0.94F,
                    null,
                    null,
                    0,
                    118,
                )
                return Unit
            }
        }
}
