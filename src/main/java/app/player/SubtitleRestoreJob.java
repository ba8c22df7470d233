/*
 * Runs one of two coroutine bodies, picked by kind, which the chosen constructor sets. In kind 0,
 * invokeSuspend finds the preferred language key in the language list and scrolls languageState to
 * that index through SubtitleSwitcher.scrollToIndex. It then requests focus from the key's
 * FocusRequester, logs before and after, and calls onTracksDismissed. In kind 1 the same fields
 * hold v.c_2 values, Compose states, a Context and two counts, which go to a SlideshowCoroutine
 * run inside coroutineScope. Each invoke first calls create for a fresh instance, and a
 * resume-state field records where a suspended call continues.
 */
package app.player;

import android.content.Context;
import android.util.Log;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.focus.FocusRequester;

import app.graphics.StringHelpers;
import app.slideshow.SlideshowCoroutine;
import app.ui.detail.AddonRepository;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SpillingKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;

/**
 * Coroutine body shared by two jobs: kind 0 restores the subtitle language focus,
 * kind 1 runs a nested coroutine scope with the captured values.
 */
public final class SubtitleRestoreJob extends SuspendLambda implements Function2<Object, Object, Object> {

    /**
     * Set to 0 or 1 by the constructor and never changed; create and invokeSuspend switch on it,
     * and any non-zero value takes the kind 1 path.
     */
    public final int kind;
    /**
     * These captured fields hold different types per kind; kind 1 keeps a Context in
     * $languageState and its second count in $initialIndex, so each read casts to whatever its
     * kind stored.
     */
    public final int $initialIndex;
    public final Object $languageState;
    public final Object $languages;
    public final Object $onTracksDismissed;
    public final Object $preferredLang;
    public final Object $selectedTrackId;
    public final Object $trackFocusMap;
    /**
     * Kind 0 saves the matched list position here across suspensions; kind 1 uses it as its resume
     * state instead of label.
     */
    public int savedIndex;
    /**
     * Kind 0 saves the matched language key here before each suspension; kind 1 stores its first
     * v.c_2 here.
     */
    public Object savedKey;
    /**
     * Kind 0 gets the receiver scope here from create and clears it before suspending; kind 1
     * keeps its fourth v.c_2 here.
     */
    public Object capturedScope;
    /**
     * Resume state for kind 0: 0 on the first run, 1 after scrolling, 2 after the focus request;
     * kind 1 stores its first count here.
     */
    public int label;

    public SubtitleRestoreJob(
            int initialIndex,
            String preferredLang,
            List<SubtitleLanguageRailItem> languages,
            String selectedTrackId,
            f0.i0_2 languageState,
            Map<String, FocusRequester> trackFocusMap,
            Function0<Unit> onTracksDismissed,
            Continuation continuation) {
        super(2, continuation);
        this.kind = 0;
        this.$initialIndex = initialIndex;
        this.$preferredLang = preferredLang;
        this.$languages = languages;
        this.$selectedTrackId = selectedTrackId;
        this.$languageState = languageState;
        this.$trackFocusMap = trackFocusMap;
        this.$onTracksDismissed = onTracksDismissed;
    }

    public SubtitleRestoreJob(
            v.c_2 first,
            v.c_2 second,
            v.c_2 third,
            v.c_2 fourth,
            MutableState firstState,
            Context context,
            int firstCount,
            int secondCount,
            MutableState secondState,
            MutableState thirdState,
            Continuation continuation) {
        super(2, continuation);
        this.kind = 1;
        this.savedKey = first;
        this.$preferredLang = second;
        this.$selectedTrackId = third;
        this.capturedScope = fourth;
        this.$languages = firstState;
        this.$languageState = context;
        // Because label holds firstCount, kind 1 tracks its progress in savedIndex, which starts
        // at 0.
        this.label = firstCount;
        this.$initialIndex = secondCount;
        this.$trackFocusMap = secondState;
        this.$onTracksDismissed = thirdState;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int kind = this.kind;
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        Continuation continuation = (Continuation) obj2;
        switch (kind) {
            case 0:
                return ((SubtitleRestoreJob) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
            default:
                return ((SubtitleRestoreJob) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
        }
    }

    @Override
    public final Continuation create(Object receiver, Continuation continuation) {
        switch (kind) {
            case 0: {
                String preferredLang = (String) this.$preferredLang;
                List languages = (List) this.$languages;
                String selectedTrackId = (String) this.$selectedTrackId;
                f0.i0_2 languageState = (f0.i0_2) this.$languageState;
                Map trackFocusMap = (Map) this.$trackFocusMap;
                Function0 onTracksDismissed = (Function0) this.$onTracksDismissed;
                SubtitleRestoreJob job = new SubtitleRestoreJob(
                        this.$initialIndex,
                        preferredLang,
                        languages,
                        selectedTrackId,
                        languageState,
                        trackFocusMap,
                        onTracksDismissed,
                        continuation);
                job.capturedScope = receiver;
                return job;
            }
            default: {
                v.c_2 first = (v.c_2) this.savedKey;
                v.c_2 second = (v.c_2) this.$preferredLang;
                v.c_2 third = (v.c_2) this.$selectedTrackId;
                v.c_2 fourth = (v.c_2) this.capturedScope;
                MutableState firstState = (MutableState) this.$languages;
                Context context = (Context) this.$languageState;
                int firstCount = this.label;
                MutableState secondState = (MutableState) this.$trackFocusMap;
                MutableState thirdState = (MutableState) this.$onTracksDismissed;
                return new SubtitleRestoreJob(
                        first, second, third, fourth, firstState, context, firstCount, $initialIndex,
                        secondState, thirdState, continuation);
            }
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        switch (kind) {
            case 0: {
                Function0 onTracksDismissed = (Function0) this.$onTracksDismissed;
                f0.i0_2 languageState = (f0.i0_2) this.$languageState;
                CoroutineScope scope = (CoroutineScope) this.capturedScope;
                Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
                int label = this.label;
                String key;
                int index;
                focus: {
                    if (label == 0) {
                        ResultKt.throwOnFailure(result);
                        // A non-positive initialIndex or a null preferred key ends the job at
                        // once, without logging, scrolling or calling onTracksDismissed; for
                        // example, initialIndex 0 returns Unit here.
                        if (this.$initialIndex <= 0) {
                            return Unit.INSTANCE;
                        }
                        key = (String) this.$preferredLang;
                        if (key == null) {
                            return Unit.INSTANCE;
                        }
                        // Linear search for the first item whose key equals the preferred key.
                        // With keys [en, fr, de] and key fr, position ends at 1; with key it, the
                        // loop runs out and sets -1.
                        Iterator iterator = ((List) this.$languages).iterator();
                        int position = 0;
                        while (true) {
                            if (!iterator.hasNext()) {
                                position = -1;
                                break;
                            }
                            if (Intrinsics.areEqual(((SubtitleLanguageRailItem) iterator.next()).key, key)) {
                                break;
                            }
                            position++;
                        }
                        // An unknown key skips scrolling and focusing but still calls
                        // onTracksDismissed.
                        if (position < 0) {
                            onTracksDismissed.invoke();
                            return Unit.INSTANCE;
                        }
                        index = position;
                        String selectedTrackId = (String) this.$selectedTrackId;
                        // The first-visible value is only logged, so the two log lines can be
                        // compared before and after scrolling.
                        int firstVisible = languageState.e.b.h();
                        Log.d("SubtitleFocus",
                                StringHelpers.buildKeyIndex(index, "language_restore_request key=", key, " index=", " selected=")
                                        .append(selectedTrackId).append(" firstVisible=").append(firstVisible).toString());
                        // Key and index are saved and label set to 1 before the call, so if
                        // scrollToIndex suspends, the resumed call enters the label 1 branch with
                        // both restored.
                        this.capturedScope = SpillingKt.nullOutSpilledVariable(scope);
                        this.savedKey = key;
                        this.savedIndex = index;
                        this.label = 1;
                        // If scrolling completes without suspending, control falls through to the
                        // focus lookup in the same call.
                        if (SubtitleSwitcher.scrollToIndex(languageState, index, this) == suspended) {
                            return suspended;
                        }
                    } else {
                        // Label 2 means the focus request has finished, so the labeled break jumps
                        // to the closing log; any label other than 1 or 2 throws.
                        if (label != 1) {
                            if (label != 2) {
                                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
                            }
                            index = this.savedIndex;
                            key = (String) this.savedKey;
                            ResultKt.throwOnFailure(result);
                            break focus;
                        }
                        // Label 1 means scrolling has finished; the saved key and index come back
                        // and the focus lookup runs next.
                        index = this.savedIndex;
                        key = (String) this.savedKey;
                        ResultKt.throwOnFailure(result);
                    }
                    // When trackFocusMap has no requester for the key, the focus step is skipped
                    // and the job goes directly to the closing log and dismissal.
                    FocusRequester requester = (FocusRequester) ((Map) this.$trackFocusMap).get(key);
                    if (requester != null) {
                        this.capturedScope = SpillingKt.nullOutSpilledVariable(scope);
                        this.savedKey = key;
                        this.savedIndex = index;
                        this.label = 2;
                        // Label 2 is stored before requesting focus so a resumed call takes the
                        // break path instead of repeating the lookup.
                        if (AddonRepository.requestFocus(2, requester, this) == suspended) {
                            return suspended;
                        }
                    }
                }
                // Every path that found the key reaches here, whether or not a requester existed,
                // and ends by calling onTracksDismissed.
                int firstVisibleAfter = languageState.e.b.h();
                Log.d("SubtitleFocus",
                        StringHelpers.buildKeyIndex(index, "language_restore_complete key=", key, " index=", " firstVisible=")
                                .append(firstVisibleAfter).toString());
                onTracksDismissed.invoke();
                return Unit.INSTANCE;
            }
            default: {
                Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
                // savedIndex holds the resume point of this job
                int state = this.savedIndex;
                // State 1 means the nested scope has already finished, so only its result is
                // checked; any state other than 0 or 1 throws.
                if (state != 0) {
                    if (state != 1) {
                        throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
                    }
                    ResultKt.throwOnFailure(result);
                } else {
                    ResultKt.throwOnFailure(result);
                    v.c_2 first = (v.c_2) this.savedKey;
                    v.c_2 second = (v.c_2) this.$preferredLang;
                    v.c_2 third = (v.c_2) this.$selectedTrackId;
                    v.c_2 fourth = (v.c_2) this.capturedScope;
                    MutableState firstState = (MutableState) this.$languages;
                    Context context = (Context) this.$languageState;
                    int firstCount = this.label;
                    MutableState secondState = (MutableState) this.$trackFocusMap;
                    MutableState thirdState = (MutableState) this.$onTracksDismissed;
                    int secondCount = this.$initialIndex;
                    // The fields are cast back to the kind 1 types they were stored as and passed
                    // to SlideshowCoroutine with a null continuation.
                    SlideshowCoroutine block = new SlideshowCoroutine(
                            first, second, third, fourth, firstState, context, firstCount, secondCount,
                            secondState, thirdState, null);
                    // State 1 is recorded first because coroutineScope suspends until the block
                    // and any children it starts complete, and the resumed call must not start the
                    // block again.
                    this.savedIndex = 1;
                    if (CoroutineScopeKt.coroutineScope(block, this) == suspended) {
                        return suspended;
                    }
                }
                return Unit.INSTANCE;
            }
        }
    }
}
