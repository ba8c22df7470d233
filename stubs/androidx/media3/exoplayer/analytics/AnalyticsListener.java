// Stand-in for androidx.media3.exoplayer.analytics.AnalyticsListener: the player's analytics callbacks (the player view model holds one).
package androidx.media3.exoplayer.analytics;

public interface AnalyticsListener {
}
