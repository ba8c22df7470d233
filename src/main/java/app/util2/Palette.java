/*
 * Two shared ComposableLambda constants wrap TextNode.primary and TextNode.secondary, each under
 * its own fixed integer key.
 */
package app.util2;

import androidx.compose.runtime.internal.ComposableLambda;

public abstract class Palette {
    public static final ComposableLambda primaryStyle = new ComposableLambda(-449689539, TextNode.primary, false);
    public static final ComposableLambda secondaryStyle = new ComposableLambda(591785369, TextNode.secondary, false);
}
