/*
 * Runs a dismissal as one zero-argument callback. It first calls the captured dismiss function,
 * then sets resumePromptShown to true, and finally hands every other captured value to
 * HomeScreenComposables.dismissActions. All fields are set once in the constructor and only read
 * afterwards, so each call touches the same states in the same order.
 */
package app.ui.detail;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DismissAction implements Function0 {

    public final Function0 dismiss;

    public final MutableState resumePromptShown;

    public final Function0 openShelf;

    public final g1.o1_2 scrollBy;

    public final g1.o1_2 targetScroll;

    public final MutableState bottomSheetMode;

    public final MutableState bottomSheetVisible;

    public final MutableState bottomSheetFallbackVisible;

    public final MutableState shelfVisible;

    public final MutableState playLinkDialogKey;

    public final MutableState playWithDialogKey;

    public final MutableState playbackNoticeTitle;

    public final g1.o1_2 playbackNoticeMessage;

    public final g1.o1_2 alertTitle;

    public final MutableState alertMessage;


    public DismissAction(Function0 dismiss, MutableState resumePromptShown,
                         Function0 openShelf, g1.o1_2 scrollBy, g1.o1_2 targetScroll,
                         MutableState bottomSheetMode, MutableState bottomSheetVisible,
                         MutableState bottomSheetFallbackVisible,
                         MutableState shelfVisible,
                         MutableState playLinkDialogKey, MutableState playWithDialogKey,
                         MutableState playbackNoticeTitle,
                         g1.o1_2 playbackNoticeMessage,
                         g1.o1_2 alertTitle,
                         MutableState alertMessage) {
        this.dismiss = dismiss;
        this.resumePromptShown = resumePromptShown;
        this.openShelf = openShelf;
        this.scrollBy = scrollBy;
        this.targetScroll = targetScroll;
        this.bottomSheetMode = bottomSheetMode;
        this.bottomSheetVisible = bottomSheetVisible;
        this.bottomSheetFallbackVisible = bottomSheetFallbackVisible;
        this.shelfVisible = shelfVisible;
        this.playLinkDialogKey = playLinkDialogKey;
        this.playWithDialogKey = playWithDialogKey;
        this.playbackNoticeTitle = playbackNoticeTitle;
        this.playbackNoticeMessage = playbackNoticeMessage;
        this.alertTitle = alertTitle;
        this.alertMessage = alertMessage;
    }

    @Override
    public final Object invoke() {
        this.dismiss.invoke();
        // This runs after dismiss, so anything dismiss reads still sees the earlier flag value.
        // The value written is always Boolean.TRUE, so repeated calls leave it true.
        this.resumePromptShown.setValue(Boolean.TRUE);

        // The thirteen remaining fields are passed in constructor order. dismiss and
        // resumePromptShown are the two not forwarded, because they were handled above.
        HomeScreenComposables.dismissActions(this.openShelf, this.scrollBy, this.targetScroll, this.bottomSheetMode,
                this.bottomSheetVisible, this.bottomSheetFallbackVisible, this.shelfVisible, this.playLinkDialogKey,
                this.playWithDialogKey, this.playbackNoticeTitle,
                this.playbackNoticeMessage, this.alertTitle, this.alertMessage);
        // Unit.INSTANCE is the result a Kotlin Function0 gives for a call that yields no value.
        return Unit.INSTANCE;
    }
}
