/*
 * Turns a button press into one subtitle-style event sent through onEvent. Each variant reads one
 * field of the captured settings and emits a stepped or toggled value: brightness and size move by
 * 10, vertical offset by 5, and bold and outline flip. Variants 0 to 7 and 8 to 15 cover the same
 * eight events in different orders.
 */
package app.player;

import com.sysalin.tv.data.local.SubtitleStyleSettings;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Sends one subtitle adjustment event, built from the SubtitleStyleSettings captured at construction. It
 * never reads newer options, so reusing an instance after the options change sends a value based
 * on the old snapshot.
 */
public final class PlayerAdjustAction implements Function0 {
    public final int variant;
    public final Function1 onEvent;
    public final SubtitleStyleSettings options;

    /**
     * Any variant above 14, or a negative one, reaches the default branch and raises HDR
     * brightness by 10.
     */
    public PlayerAdjustAction(Function1 onEvent, SubtitleStyleSettings options, int variant) {
        this.variant = variant;
        this.onEvent = onEvent;
        this.options = options;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int i = this.variant;
        SubtitleStyleSettings playbackOptions = this.options;
        switch (i) {
            case 0:
                // No clamping happens here. For example, hdrBrightness 5 produces an event
                // carrying -5, sent as computed.
                this.onEvent.invoke(new SetSubtitleHdrBrightness(playbackOptions.hdrBrightness - 10));
                return Unit.INSTANCE;
            case 1:
                this.onEvent.invoke(new SetSubtitleHdrBrightness(playbackOptions.hdrBrightness + 10));
                return Unit.INSTANCE;
            case 2:
                // The toggle is relative to the stored settings. Two presses on one instance both
                // send the same value, for example false twice when outlineEnabled was true.
                this.onEvent.invoke(new SubtitleOutlineEnabledEvent(!playbackOptions.outlineEnabled));
                return Unit.INSTANCE;
            case 3:
                // Offset steps by 5 in either direction, for example 20 becomes 15 here and 25 in
                // variant 4.
                this.onEvent.invoke(new SetSubtitleVerticalOffset(playbackOptions.verticalOffset - 5));
                return Unit.INSTANCE;
            case 4:
                this.onEvent.invoke(new SetSubtitleVerticalOffset(playbackOptions.verticalOffset + 5));
                return Unit.INSTANCE;
            case 5:
                // Size steps by 10 with no bound, for example 100 becomes 90 here and 110 in
                // variant 6.
                this.onEvent.invoke(new SetSubtitleSize(playbackOptions.size - 10));
                return Unit.INSTANCE;
            case 6:
                this.onEvent.invoke(new SetSubtitleSize(playbackOptions.size + 10));
                return Unit.INSTANCE;
            case 7:
                // Flips the stored bold flag and sends the result; variant 11 sends the same
                // event.
                this.onEvent.invoke(new OnSetSubtitleBold(!playbackOptions.bold));
                return Unit.INSTANCE;
            case 8:
                this.onEvent.invoke(new SubtitleOutlineEnabledEvent(!playbackOptions.outlineEnabled));
                return Unit.INSTANCE;
            case 9:
                this.onEvent.invoke(new SetSubtitleVerticalOffset(playbackOptions.verticalOffset - 5));
                return Unit.INSTANCE;
            case 10:
                this.onEvent.invoke(new SetSubtitleVerticalOffset(playbackOptions.verticalOffset + 5));
                return Unit.INSTANCE;
            case 11:
                this.onEvent.invoke(new OnSetSubtitleBold(!playbackOptions.bold));
                return Unit.INSTANCE;
            case 12:
                this.onEvent.invoke(new SetSubtitleSize(playbackOptions.size - 10));
                return Unit.INSTANCE;
            case 13:
                this.onEvent.invoke(new SetSubtitleSize(playbackOptions.size + 10));
                return Unit.INSTANCE;
            case 14:
                this.onEvent.invoke(new SetSubtitleHdrBrightness(playbackOptions.hdrBrightness - 10));
                return Unit.INSTANCE;
            // Reached by variant 15 and by any value outside 0 to 14.
            default:
                this.onEvent.invoke(new SetSubtitleHdrBrightness(playbackOptions.hdrBrightness + 10));
                return Unit.INSTANCE;
        }
    }
}
