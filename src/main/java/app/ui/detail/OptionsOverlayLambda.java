/*
 * Bundles the arguments of one AddonRepository.OptionsOverlay call so it can be replayed as a
 * two-argument function that takes a Composer. invoke casts the first argument to Composer,
 * unboxes and ignores the int, and forwards every stored field in declaration order, followed by
 * the composer and g1.h_2.J(1). changedBits is forwarded as an ordinary argument between title and
 * onDismiss, not as the trailing int.
 */
package app.ui.detail;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.focus.FocusRequester;
import com.sysalin.tv.domain.model.EpisodeOptionsOverlayStyle;

import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Every field is final and set once, so a replay always redraws with the values captured at
 * construction. Newer values need a new instance.
 */
public final class OptionsOverlayLambda implements Function2 {
    public final List items;
    public final Map progressMap;
    public final Map watchedMap;
    public final Set expanded;
    public final Set selectedIds;
    public final boolean isVisible;
    public final EpisodeOptionsOverlayStyle style;
    public final int index;
    public final Function1 onPlay;
    public final Function1 onDownload;
    public final Function1 onShare;
    public final Function1 onMark;
    public final Function1 onHide;
    public final boolean isTv;
    public final Function1 onCopy;
    public final Function1 onOpen;
    public final boolean isCompact;
    /**
     * count and index are forwarded unchanged, with no range check here.
     */
    public final int count;
    public final Function1 onSelect;
    public final boolean isLoading;
    public final Function1 onLongPress;
    public final FocusRequester anchorA;
    public final FocusRequester anchorB;
    public final Map lookup;
    public final String title;
    public final int changedBits;
    public final Function0 onDismiss;
    public final Function1 onConfirm;
    public final String subtitle;
    public final Function0 onCancel;
    public final String primaryLabel;
    public final String secondaryLabel;

    /**
     * Parameter order must match OptionsOverlay's. Five Function1 callbacks sit in a row, and the
     * two Maps, two Sets, two FocusRequester anchors and several Strings share types, so a swap still
     * compiles but wires up the wrong value.
     */
    public OptionsOverlayLambda(List items, Map progressMap, Map watchedMap, Set expanded, Set selectedIds, boolean isVisible, EpisodeOptionsOverlayStyle style, int index, Function1 onPlay, Function1 onDownload, Function1 onShare, Function1 onMark, Function1 onHide, boolean isTv, Function1 onCopy, Function1 onOpen, boolean isCompact, int count, Function1 onSelect, boolean isLoading, Function1 onLongPress, FocusRequester anchorA, FocusRequester anchorB, Map lookup, String title, int changedBits, Function0 onDismiss, Function1 onConfirm, String subtitle, Function0 onCancel, String primaryLabel, String secondaryLabel, int unused) {
        // The trailing unused int is not stored, so only 32 of the 33 parameters become fields.
        this.items = items;
        this.progressMap = progressMap;
        this.watchedMap = watchedMap;
        this.expanded = expanded;
        this.selectedIds = selectedIds;
        this.isVisible = isVisible;
        this.style = style;
        this.index = index;
        this.onPlay = onPlay;
        this.onDownload = onDownload;
        this.onShare = onShare;
        this.onMark = onMark;
        this.onHide = onHide;
        this.isTv = isTv;
        this.onCopy = onCopy;
        this.onOpen = onOpen;
        this.isCompact = isCompact;
        this.count = count;
        this.onSelect = onSelect;
        this.isLoading = isLoading;
        this.onLongPress = onLongPress;
        this.anchorA = anchorA;
        this.anchorB = anchorB;
        this.lookup = lookup;
        this.title = title;
        this.changedBits = changedBits;
        this.onDismiss = onDismiss;
        this.onConfirm = onConfirm;
        this.subtitle = subtitle;
        this.onCancel = onCancel;
        this.primaryLabel = primaryLabel;
        this.secondaryLabel = secondaryLabel;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // The caller's int is unboxed and dropped; nothing it carries reaches OptionsOverlay.
        Composer composer = (Composer) p1;
        ((Number) p2).intValue();
        // Beyond the types the constructor note lists, other neighbours also share types: the four
        // booleans isVisible, isTv, isCompact and isLoading, and the three ints index, count and
        // changedBits. This argument list and the constructor must therefore be edited together.
        AddonRepository.OptionsOverlay(this.items, this.progressMap, this.watchedMap, this.expanded, this.selectedIds, this.isVisible, this.style, this.index, this.onPlay, this.onDownload, this.onShare, this.onMark, this.onHide, this.isTv, this.onCopy, this.onOpen, this.isCompact, this.count, this.onSelect, this.isLoading, this.onLongPress, this.anchorA, this.anchorB, this.lookup, this.title, this.changedBits, this.onDismiss, this.onConfirm, this.subtitle, this.onCancel, this.primaryLabel, this.secondaryLabel, composer, g1.h_2.J(1));
        return Unit.INSTANCE;
    }
}
