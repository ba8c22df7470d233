package jb;

/**
 * The colour roles of the app's colour scheme under the minified field names lowered screens read
 * (through app.theme.ColorsLocal.colors): l primary text, m muted text, x the foreground colour. app.theme.ColorScheme
 * extends it, so the scheme of the composition is what they read.
 */
public class SchemeColors {
    public final long l;
    public final long m;
    public final long x;

    public SchemeColors(long l, long m, long x) {
        this.l = l;
        this.m = m;
        this.x = x;
    }
}
