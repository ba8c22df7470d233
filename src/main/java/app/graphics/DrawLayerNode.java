/*
 * Draw node whose caller-supplied block replaces the default drawing, so the wrapped content
 * appears only if that block calls drawContent itself.
 */
package app.graphics;

import kotlin.jvm.functions.Function1;

import modifier.ThumbNode;
import androidx.compose.ui.graphics.drawscope.ContentDrawScope;
import node.DrawNode;

public final class DrawLayerNode extends ThumbNode implements DrawNode {
    public Function1 onDraw;

    @Override
    public final void draw(ContentDrawScope drawScope) {
        this.onDraw.invoke(drawScope);
    }
}
