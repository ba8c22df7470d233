/*
 * Immutable value holding seven buffering parameters (six int millisecond or megabyte values and
 * one flag), with value equality over all seven fields, so two instances built from the same
 * numbers compare equal and hash alike. The getters only return fields; getMaxCacheMb and
 * getTargetBufferSizeMb expose the same value.
 */
package com.sysalin.tv.data.local;

import app.graphics.StringHelpers;
import util2.HashCombiner;

public final class BufferSettings {
    public final int minBufferMs;
    public final int maxBufferMs;
    public final int bufferForPlaybackMs;
    public final int bufferForPlaybackAfterRebufferMs;
    public final int targetBufferSizeMb;
    public final int backBufferDurationMs;
    public final boolean retainBackBufferFromKeyframe;

    /**
     * The flag is the third parameter even though it is stored and printed last, so positional
     * calls must keep that order; no value is range checked, so a minBufferMs above maxBufferMs is
     * accepted as given.
     */
    public BufferSettings(int minBufferMs, int maxBufferMs, boolean retainBackBufferFromKeyframe, int bufferForPlaybackMs, int bufferForPlaybackAfterRebufferMs, int targetBufferSizeMb, int backBufferDurationMs) {
        this.minBufferMs = minBufferMs;
        this.maxBufferMs = maxBufferMs;
        this.bufferForPlaybackMs = bufferForPlaybackMs;
        this.bufferForPlaybackAfterRebufferMs = bufferForPlaybackAfterRebufferMs;
        this.targetBufferSizeMb = targetBufferSizeMb;
        this.backBufferDurationMs = backBufferDurationMs;
        this.retainBackBufferFromKeyframe = retainBackBufferFromKeyframe;
    }

    public final int getBackBufferDurationMs() {
        return this.backBufferDurationMs;
    }

    public final int getBufferForPlaybackAfterRebufferMs() {
        return this.bufferForPlaybackAfterRebufferMs;
    }

    public final int getBufferForPlaybackMs() {
        return this.bufferForPlaybackMs;
    }

    public final int getMaxBufferMs() {
        return this.maxBufferMs;
    }

    public final int getMinBufferMs() {
        return this.minBufferMs;
    }

    public final int getTargetBufferSizeMb() {
        return this.targetBufferSizeMb;
    }

    /** The target buffer size in MB under the name the playback settings view model reads. */
    public final int getMaxCacheMb() {
        return this.targetBufferSizeMb;
    }

    @Override
    public final int hashCode() {
        // Seeds with minBufferMs times 31 and folds maxBufferMs in first; the next line folds the
        // remaining ints in field order, so the hash depends on which field holds which number.
        int m = HashCombiner.combine(this.maxBufferMs, Integer.hashCode(this.minBufferMs) * 31, 31);
        // Boolean.hashCode adds 1231 for true or 1237 for false after all int fields are folded;
        // every field used here is also compared in equals, which keeps the hashes of equal
        // objects equal.
        return Boolean.hashCode(this.retainBackBufferFromKeyframe) + HashCombiner.combine(this.backBufferDurationMs, HashCombiner.combine(this.targetBufferSizeMb, HashCombiner.combine(this.bufferForPlaybackAfterRebufferMs, HashCombiner.combine(this.bufferForPlaybackMs, m, 31), 31), 31), 31);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("BufferSettings(minBufferMs=");
        sb.append(this.minBufferMs);
        sb.append(", maxBufferMs=");
        sb.append(this.maxBufferMs);
        sb.append(", bufferForPlaybackMs=");
        sb.append(this.bufferForPlaybackMs);
        sb.append(", bufferForPlaybackAfterRebufferMs=");
        sb.append(this.bufferForPlaybackAfterRebufferMs);
        sb.append(", targetBufferSizeMb=");
        sb.append(this.targetBufferSizeMb);
        sb.append(", backBufferDurationMs=");
        sb.append(this.backBufferDurationMs);
        sb.append(", retainBackBufferFromKeyframe=");
        // Ends the text with the flag and a closing parenthesis, giving for example
        // BufferSettings(minBufferMs=15000, ..., retainBackBufferFromKeyframe=true).
        return StringHelpers.appendBoolThenStr(sb, this.retainBackBufferFromKeyframe, ")");
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // instanceof also rejects null, so equals(null) returns false without a separate null
        // check.
        if (!(obj instanceof BufferSettings)) {
            return false;
        }
        BufferSettings bufferSettings = (BufferSettings) obj;
        return this.minBufferMs == bufferSettings.minBufferMs && this.maxBufferMs == bufferSettings.maxBufferMs && this.bufferForPlaybackMs == bufferSettings.bufferForPlaybackMs && this.bufferForPlaybackAfterRebufferMs == bufferSettings.bufferForPlaybackAfterRebufferMs && this.targetBufferSizeMb == bufferSettings.targetBufferSizeMb && this.backBufferDurationMs == bufferSettings.backBufferDurationMs && this.retainBackBufferFromKeyframe == bufferSettings.retainBackBufferFromKeyframe;
    }
}
