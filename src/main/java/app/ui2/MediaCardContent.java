/*
 * Composes a media card: a box with a bordered, key-handling modifier holds a content slot, then a
 * column with an optional title, an optional subtitle and a footer. The box and column nodes are
 * created on first composition and reused afterwards, and each gets its measure policy, local map,
 * key hash and modifier before its children are composed. The border colour comes from tint or
 * from the theme, and key events go to a handler kept across recompositions. The two node ends at
 * the bottom must mirror the two node starts.
 */
package app.ui2;

import androidx.compose.foundation.layout.b_2;

import app.graphics.GraphicsModifiers;
import app.theme.ColorScheme;
import app.theme.ColorsLocal;
import app.util2.CommonHelpersKt;

import border.BrushFactory;

import app.discover.DiscoverKeyHandler;

import effects.CallbackEffect;

import graphics.Color2;

import input.KeyCodeMapper;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.text.StringsKt;

import lambda.ComposableLambda;

import layout.Arrangement2;
import layout.BoxComposables;
import layout.BoxHelper;
import layout.BoxKt;
import layout.BoxScope;
import androidx.compose.foundation.layout.ColumnScope;
import layout.ColumnMeasurePolicy;

import measure.BoxMeasurePolicy;

import node.ComposeContext;
import node.ComposeNodeFactory;
import node.ComposeNodeSetters;

import nodes.NodeHashHelper;

import runtime.ComposerConstants;
import runtime.ComposerImpl;
import runtime.ComposerKt;
import runtime.CompositionLocal;
import runtime.CompositionLocalMap;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.text.TextStyle;

import textlayout.TextAlignment;

import ui.Modifier2;
import ui.ModifierCompanion;
import ui.ModifierFactory;

import ui.shapes.ContentColorLocal;
import ui.shapes.Text;
import androidx.tv.material3.Typography;

public final class MediaCardContent implements Function2 {

    /**
     * Handed to CallbackEffect.launch at the start of each run.
     */
    public final Function0 onClick;
    public final float width;
    public final float height;
    public final corners.Alignment shape;
    public final Modifier2 modifier;
    public final float borderWidth;
    public final Color2 tint;
    public final MutableState state;
    public final Function3 contentSlot;
    public final float spacing;
    /**
     * Used as the gap passed to Arrangement2.spacedBy for the column.
     */
    public final float alignment;
    /**
     * Shown only when not blank, so an empty or whitespace-only title is left out.
     */
    public final String title;
    /**
     * Wrapped in a TextAlignment for the title text.
     */
    public final int maxLines;
    /**
     * Shown whenever it is non-null, even when empty.
     */
    public final String subtitle;
    public final ComposableLambda footer;

    public MediaCardContent(
            Function0 onClick,
            float width,
            float height,
            corners.Alignment shape,
            Modifier2 modifier,
            float borderWidth,
            Color2 tint,
            MutableState state,
            Function3 contentSlot,
            float spacing,
            float alignment,
            String title,
            int maxLines,
            String subtitle,
            ComposableLambda footer) {
        this.onClick = onClick;
        this.width = width;
        this.height = height;
        this.shape = shape;
        this.modifier = modifier;
        this.borderWidth = borderWidth;
        this.tint = tint;
        this.state = state;
        this.contentSlot = contentSlot;
        this.spacing = spacing;
        this.alignment = alignment;
        this.title = title;
        this.maxLines = maxLines;
        this.subtitle = subtitle;
        this.footer = footer;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int changed = ((Integer) changedArg).intValue();
        // With bits 0 and 1 equal to 2, shouldRun is false and shouldExecute receives bit 0 clear.
        boolean shouldRun = (changed & 3) != 2;
        ComposerImpl impl = (ComposerImpl) composer;
        ComposeContext context = impl.applier;
        if (impl.shouldExecute(changed & 1, shouldRun)) {
            CallbackEffect.launch(onClick, composer, 0);

            Modifier2 weight = b_2.q(ModifierCompanion.instance, width);

            Modifier2 shaped = GraphicsModifiers.colorFiltered(
                    b_2.i(weight, 0f, height, 1), shape).then(this.modifier);

            // Without an explicit tint the border takes the theme's colour.
            long borderColor;
            if (tint == null) {
                // The two branches use distinct group keys, which keeps their slot layouts apart
                // when tint switches between null and a value.
                impl.startReplaceGroup(816424794);
                borderColor = ((ColorScheme) impl.consume(ColorsLocal.current)).tint;
                impl.end(false);
            } else {
                impl.startReplaceGroup(816423492);
                impl.end(false);
                borderColor = tint.value;
            }

            Modifier2 borderModifier = BrushFactory.border(shaped, borderWidth, borderColor, shape);

            // The key handler is created once and kept across recompositions.
            Object keyHandler = impl.rememberedValue();
            if (keyHandler == ComposerConstants.empty) {
                // Remembered with no key, so it keeps the state object of the first composition
                // even if this.state later refers to another.
                keyHandler = new DiscoverKeyHandler(2, state);
                impl.updateRememberedValue(keyHandler);
            }

            Modifier2 tv = KeyCodeMapper.onKeyEvent(borderModifier, (Function1) keyHandler);

            // Children of the box are aligned to the top start.
            BoxMeasurePolicy policy = BoxComposables.boxPolicy(ui.Alignment.topStart, false);

            // These three values are taken before startReusableNode and written to the node right
            // after it.
            int hash = Long.hashCode(((ComposerImpl) composer).compoundKeyHash);
            CompositionLocalMap composition = ((ComposerImpl) composer).currentLocalMap();
            Modifier2 modifier = ModifierFactory.materialize(composer, tv);

            final ComposeNodeFactory creator = ComposeNodeSetters.create;

            impl.startReusableNode();
            // A new node is created only while the composer is inserting; on recomposition the
            // existing one is reused.
            if (impl.inserting) {
                impl.createNode(creator);
            } else {
                impl.useNode();
            }
            // The setters run in order: measure policy, local map, key hash, attach hook, then
            // modifier.
            ComposerKt.updateNode(composer, policy, ComposeNodeSetters.setMeasurePolicy);
            ComposerKt.updateNode(composer, composition, ComposeNodeSetters.setLocalMap);
            ComposerKt.updateNode(composer, Integer.valueOf(hash), ComposeNodeSetters.setCompositeKeyHash);
            ComposerKt.runNodeHook(composer, ComposeNodeSetters.attachHook);
            ComposerKt.updateNode(composer, modifier, ComposeNodeSetters.setModifier);

            BoxScope scope = BoxScope.instance;
            // The content slot is composed inside the box, before the column, and flags 6 are
            // passed with it.
            contentSlot.invoke(scope, composer, 6);

            Modifier2 weightMod = b_2.f(ModifierCompanion.instance, 1f);
            Modifier2 padded = BoxHelper.withPadding(weightMod, spacing);

            // The column is still a child of the box, because the box node is not ended until the
            // close of invoke.
            ColumnMeasurePolicy cm = BoxKt.columnMeasurePolicy(
                    Arrangement2.spacedBy(alignment),
                    ui.Alignment.start,
                    composer, 0);

            int hash2 = Long.hashCode(((ComposerImpl) composer).compoundKeyHash);
            CompositionLocalMap composition2 = ((ComposerImpl) composer).currentLocalMap();
            Modifier2 modifier2 = ModifierFactory.materialize(composer, padded);

            impl.startReusableNode();
            if (impl.inserting) {
                impl.createNode(creator);
            } else {
                impl.useNode();
            }

            ComposerKt.updateNode(composer, cm, ComposeNodeSetters.setMeasurePolicy);
            ComposerKt.updateNode(composer, composition2, ComposeNodeSetters.setLocalMap);
            // Writes the key hash and runs the attach hook in one call, where the box used
            // separate updateNode and runNodeHook steps.
            NodeHashHelper.setCompositeHash(hash2, composer, ComposeNodeSetters.setCompositeKeyHash, composer,
                    ComposeNodeSetters.attachHook);
            ComposerKt.updateNode(composer, modifier2, ComposeNodeSetters.setModifier);

            if (!StringsKt.isBlank(title)) {
                impl.startReplaceGroup(-922136947);
                CompositionLocal escope = ContentColorLocal.current;
                ComposerImpl composerImpl = (ComposerImpl) composer;
                // The title starts from titleStyle read through ContentColorLocal, then copies it
                // with a text direction detected from the title itself.
                TextStyle base = ((Typography) composerImpl.consume(escope)).titleStyle;

                TextStyle style = TextStyle.copy(base, 0L, 0L, null, null, 0L, 0L, null, 0,
                        CommonHelpersKt.detectDirection(title), 0L, null, null, 16711679);

                long textColor = ((ColorScheme) composerImpl.consume(ColorsLocal.current)).textPrimary;
                Modifier2 modifierMod = b_2.f(ModifierCompanion.instance, 1f);

                // The title is drawn in the theme's primary text colour.
                Text.render(title, modifierMod, textColor, 0L, null, null, 0L, new TextAlignment(maxLines), 0L, 2, false,
                        1, 0, null, style, composer, 48, 3120, 54776);
                impl.end(false);
            } else {
                impl.startReplaceGroup(-921629942);
                impl.end(false);
            }

            String subtitle = this.subtitle;
            if (subtitle != null) {
                impl.startReplaceGroup(-921562207);
                CompositionLocal compositionLocal = ContentColorLocal.current;
                ComposerImpl composerImpl2 = (ComposerImpl) composer;
                // The subtitle uses bodyStyle unchanged and the theme's secondary text colour.
                TextStyle base = ((Typography) composerImpl2.consume(compositionLocal)).bodyStyle;

                long textColor2 = ((ColorScheme) composerImpl2.consume(ColorsLocal.current)).textSecondary;

                Text.render(subtitle, null, textColor2, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, base,
                        composer, 0, 0, 65530);
                impl.end(false);
            } else {
                impl.startReplaceGroup(-921351190);
                impl.end(false);
            }

            ColumnScope cardScope = ColumnScope.instance;
            footer.invoke(cardScope, composer, 6);
            // The first end closes the column node and the second closes the box node; both take
            // true because each was begun as a node.
            impl.end(true);
            impl.end(true);
        } else {
            impl.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
