/*
 * Replays PanelContent.progressRow with six captured values whenever it is invoked with a
 * composer, and returns Unit.
 */
package app.player;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

// Re-invokes PanelContent.progressRow with the captured arguments.
public final class FrameLambda implements Function2 {
public final long position;
public final PlaybackStatus status;
public final String primaryText;
public final String secondaryText;
public final Function0 onClick;
public final Modifier modifier;

/**
 * The $$changed argument is not stored, so the flags passed on never depend on it.
 */
public FrameLambda(long position, PlaybackStatus status, String primaryText, String secondaryText, Function0 onClick, Modifier modifier, int $$changed) { this.position = position; this.status = status; this.primaryText = primaryText; this.secondaryText = secondaryText; this.onClick = onClick; this.modifier = modifier; }
    @Override
    public final Object invoke(Object composer, Object changed) {
        Composer $composer = (Composer) composer;
        ((Integer) changed).getClass();
        int $changed = g1.h_2.J(1);
        PanelContent.progressRow(this.position, status, primaryText, secondaryText, onClick, modifier, $composer, $changed);
        return Unit.INSTANCE;
    }
}
