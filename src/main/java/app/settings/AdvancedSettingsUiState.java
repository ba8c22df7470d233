/*
 * Immutable snapshot of seven advanced-setting flags that is compared, hashed and printed field by
 * field. Every field is final, so callers derive a changed state through copy$default instead of
 * mutating one. equals, hashCode and toString all walk the flags in constructor order,
 * fastHorizontalNavigationEnabled first and sentryEnabled last. equals and hashCode read the same
 * seven fields, so equal states always hash alike.
 */
package app.settings;

import app.sync2.ComposeHelpers;
import app.graphics.StringHelpers;
import util2.HashCombiner;

public final class AdvancedSettingsUiState {
    /**
     * Fields are declared alphabetically, but the constructor takes them in a different order
     * (fastHorizontalNavigationEnabled, smoothBringIntoViewEnabled, composeHighlighterEnabled, and
     * so on), so positional callers must follow the constructor, not this list.
     */
    public final boolean composeHighlighterEnabled;
    public final boolean fastHorizontalNavigationEnabled;
    public final boolean playbackIssueReportsEnabled;
    public final boolean playerStatsHudEnabled;
    public final boolean rgb565Enabled;
    public final boolean sentryEnabled;
    public final boolean smoothBringIntoViewEnabled;

    public AdvancedSettingsUiState(boolean fastHorizontalNavigationEnabled, boolean smoothBringIntoViewEnabled, boolean composeHighlighterEnabled, boolean playbackIssueReportsEnabled, boolean playerStatsHudEnabled, boolean rgb565Enabled, boolean sentryEnabled) {
        this.fastHorizontalNavigationEnabled = fastHorizontalNavigationEnabled;
        this.smoothBringIntoViewEnabled = smoothBringIntoViewEnabled;
        this.composeHighlighterEnabled = composeHighlighterEnabled;
        this.playbackIssueReportsEnabled = playbackIssueReportsEnabled;
        this.playerStatsHudEnabled = playerStatsHudEnabled;
        this.rgb565Enabled = rgb565Enabled;
        this.sentryEnabled = sentryEnabled;
    }

    // A set bit in i keeps the source's value for that flag instead of the given one
    public static AdvancedSettingsUiState copy$default(AdvancedSettingsUiState advancedSettingsUiState, boolean fastHorizontalNavigationEnabled, boolean smoothBringIntoViewEnabled, boolean composeHighlighterEnabled, boolean playbackIssueReportsEnabled, boolean playerStatsHudEnabled, boolean rgb565Enabled, boolean sentryEnabled, int i) {
        // Bits map in constructor order: 1 fastHorizontalNavigation, 2 smoothBringIntoView, 4
        // composeHighlighter, 8 playbackIssueReports, 16 playerStatsHud, 32 rgb565, 64 sentry. For
        // example, i = 5 keeps the source's first and third flags and takes the other five from
        // the arguments. Bits above 64 are ignored. A null source with any bit set throws
        // NullPointerException, while i = 0 never reads the source.
        return new AdvancedSettingsUiState((i & 1) != 0 ? advancedSettingsUiState.fastHorizontalNavigationEnabled : fastHorizontalNavigationEnabled, (i & 2) != 0 ? advancedSettingsUiState.smoothBringIntoViewEnabled : smoothBringIntoViewEnabled, (i & 4) != 0 ? advancedSettingsUiState.composeHighlighterEnabled : composeHighlighterEnabled, (i & 8) != 0 ? advancedSettingsUiState.playbackIssueReportsEnabled : playbackIssueReportsEnabled, (i & 16) != 0 ? advancedSettingsUiState.playerStatsHudEnabled : playerStatsHudEnabled, (i & 32) != 0 ? advancedSettingsUiState.rgb565Enabled : rgb565Enabled, (i & 64) != 0 ? advancedSettingsUiState.sentryEnabled : sentryEnabled);
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // instanceof is false for null, so equals(null) returns false instead of throwing.
        if (!(obj instanceof AdvancedSettingsUiState)) {
            return false;
        }
        AdvancedSettingsUiState advancedSettingsUiState = (AdvancedSettingsUiState) obj;
        return this.fastHorizontalNavigationEnabled == advancedSettingsUiState.fastHorizontalNavigationEnabled && this.smoothBringIntoViewEnabled == advancedSettingsUiState.smoothBringIntoViewEnabled && this.composeHighlighterEnabled == advancedSettingsUiState.composeHighlighterEnabled && this.playbackIssueReportsEnabled == advancedSettingsUiState.playbackIssueReportsEnabled && this.playerStatsHudEnabled == advancedSettingsUiState.playerStatsHudEnabled && this.rgb565Enabled == advancedSettingsUiState.rgb565Enabled && this.sentryEnabled == advancedSettingsUiState.sentryEnabled;
    }

    public int hashCode() {
        // The running value starts as Boolean.hashCode(fastHorizontalNavigationEnabled) times 31.
        // The next five flags are folded in one by one through HashCombiner.combineBoolean with
        // 31. Boolean.hashCode(sentryEnabled), which is 1231 for true and 1237 for false, is added
        // last without a further multiply.
        return Boolean.hashCode(this.sentryEnabled) + HashCombiner.combineBoolean(HashCombiner.combineBoolean(HashCombiner.combineBoolean(HashCombiner.combineBoolean(HashCombiner.combineBoolean(Boolean.hashCode(this.fastHorizontalNavigationEnabled) * 31, 31, this.smoothBringIntoViewEnabled), 31, this.composeHighlighterEnabled), 31, this.playbackIssueReportsEnabled), 31, this.playerStatsHudEnabled), 31, this.rgb565Enabled);
    }

    public String toString() {
        // Labels and values are passed in constructor order. Each helper call ends with a label
        // whose value the next call supplies, and the closing parenthesis comes from the final
        // call.
        StringBuilder sbS = HashCombiner.startWithBooleans("AdvancedSettingsUiState(fastHorizontalNavigationEnabled=", this.fastHorizontalNavigationEnabled, ", smoothBringIntoViewEnabled=", this.smoothBringIntoViewEnabled, ", composeHighlighterEnabled=");
        ComposeHelpers.appendFlags(", playbackIssueReportsEnabled=", ", playerStatsHudEnabled=", sbS, this.composeHighlighterEnabled, this.playbackIssueReportsEnabled);
        ComposeHelpers.appendFlags(", rgb565Enabled=", ", sentryEnabled=", sbS, this.playerStatsHudEnabled, this.rgb565Enabled);
        return StringHelpers.appendBoolThenStr(sbS, this.sentryEnabled, ")");
    }
}
