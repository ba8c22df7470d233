/*
 * Draw node that runs a caller-supplied block, then draws the wrapped content on top of what the
 * block drew.
 */
package app.graphics;

import kotlin.jvm.functions.Function1;

import modifier.ThumbNode;
import androidx.compose.ui.graphics.drawscope.ContentDrawScope;
import node.DrawNode;

public final class DrawBlockNode extends ThumbNode implements DrawNode {
    public Function1 onDraw;

    @Override
    public final void draw(ContentDrawScope drawScope) {
        // onDraw must be assigned before the first draw; a null block throws here.
        this.onDraw.invoke(drawScope);
        drawScope.drawContent();
    }
}
