package com.sysalin.tv;

/**
 * The build's constants, which the Android build would generate: the version name is the one the
 * update check compares releases with (app.update.UpdateViewModel holds it as the literal 1.1.1).
 */
public final class BuildConfig {
    public static final String VERSION_NAME = "1.1.1";

    private BuildConfig() {
    }
}
