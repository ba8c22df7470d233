/*
 * Listens to speech recognizer callbacks: on a result or an error it first marks listening as
 * stopped and resets the level to zero, then either passes the trimmed first transcript to the
 * current text callback or shows a toast chosen by error code. Level updates rescale each RMS
 * reading into the 0 to 1 range, and the remaining callbacks do nothing.
 */
package app.discover;

import android.content.Context;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.util.Log;
import android.widget.Toast;
import androidx.compose.runtime.MutableState;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;

public final class VoiceRecognitionListener implements RecognitionListener {
    public final MutableState $levelState;
    public final Context $context;
    public final String $speechTimeoutMessage;
    public final String $speechMicPermissionRequiredMessage;
    public final String $speechErrorMessage;
    public final MutableState $isListening$delegate;
    /**
     * Holds the text callback itself and is read only when a result arrives, so the function
     * current at that moment is used, not one fixed at construction.
     */
    public final MutableState $onTextChange$delegate;

    public VoiceRecognitionListener(MutableState levelState, Context context, String speechTimeoutMessage, String speechMicPermissionRequiredMessage, String speechErrorMessage, MutableState isListening, MutableState onTextChange) {
        this.$levelState = levelState;
        this.$context = context;
        this.$speechTimeoutMessage = speechTimeoutMessage;
        this.$speechMicPermissionRequiredMessage = speechMicPermissionRequiredMessage;
        this.$speechErrorMessage = speechErrorMessage;
        this.$isListening$delegate = isListening;
        this.$onTextChange$delegate = onTextChange;
    }

    @Override
    public final void onBeginningOfSpeech() {
    }

    @Override
    public final void onBufferReceived(byte[] buffer) {
    }

    @Override
    public final void onEndOfSpeech() {
    }

    @Override
    public final void onError(int error) {
        // State is reset before any toast, so listening and the level drop even for codes that
        // show nothing.
        this.$isListening$delegate.setValue(Boolean.FALSE);
        this.$levelState.setValue(0.0f);
        Log.w("SearchScreen", "Voice recognition error: " + error);
        switch (error) {
            // Codes 5 and 8 are only logged; codes 6 and 7 share the timeout message, code 9 gets
            // the permission message, and every other code the generic error message.
            case 5:
            case 8:
                break;
            case 6:
            case 7:
                // Duration 0 is Toast's short length.
                Toast.makeText(this.$context, this.$speechTimeoutMessage, 0).show();
                break;
            case 9:
                Toast.makeText(this.$context, this.$speechMicPermissionRequiredMessage, 0).show();
                return;
            default:
                Toast.makeText(this.$context, this.$speechErrorMessage, 0).show();
                return;
        }
    }

    @Override
    public final void onEvent(int eventType, Bundle params) {
    }

    @Override
    public final void onPartialResults(Bundle partialResults) {
    }

    @Override
    public final void onReadyForSpeech(Bundle params) {
    }

    @Override
    public final void onResults(Bundle results) {
        this.$isListening$delegate.setValue(Boolean.FALSE);
        this.$levelState.setValue(0.0f);
        ArrayList<String> stringArrayList;
        String firstOrNull;
        // Takes the first entry of the "results_recognition" list; a null bundle, a missing list
        // and an empty list all give null.
        if (results != null && (stringArrayList = results.getStringArrayList("results_recognition")) != null) {
            firstOrNull = CollectionsKt.firstOrNull(stringArrayList);
        } else {
            firstOrNull = null;
        }
        // Null becomes "" before trimming, so the callback always receives a non-null string: "
        // hello " arrives as "hello" and no result as "".
        String text = StringsKt.trim(firstOrNull == null ? "" : firstOrNull).toString();
        ((Function1) this.$onTextChange$delegate.getValue()).invoke(text);
    }

    @Override
    public final void onRmsChanged(float rmsdB) {
        // Linear rescale with clamping: -2 dB gives 0, 4 dB gives 0.5, 10 dB gives 1, and readings
        // outside -2 to 10 are clamped to the ends.
        Float level = RangesKt.coerceIn((rmsdB + 2.0f) / 12.0f, 0.0f, 1.0f);
        this.$levelState.setValue(level);
    }
}
