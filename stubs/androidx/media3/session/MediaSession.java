// Stand-in for androidx.media3.session.MediaSession (media3-session, Android-only): the system's handle on the playing player.
package androidx.media3.session;

public class MediaSession {
}
