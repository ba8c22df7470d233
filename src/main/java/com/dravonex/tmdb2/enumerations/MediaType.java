/*
 * Media kinds with their wire strings. toString returns that string, and get reverses it through a
 * map filled once at class load.
 */
package com.dravonex.tmdb2.enumerations;

import java.util.HashMap;
import java.util.Map;

import com.google.gson.annotations.SerializedName;

public enum MediaType {
    @SerializedName("movie")
    MOVIE("movie"),
    @SerializedName("tv")
    TV("tv"),
    @SerializedName("person")
    PERSON("person");

    private static final Map<String, MediaType> lookup = prepareLookup();
    private final String value;

    private MediaType(final String value) {
        this.value = value;
    }

    /**
     * Matching is exact and case-sensitive: get("tv") gives TV, while get("TV") or get(null) gives
     * null.
     */
    public static MediaType get(final String value) {
        return MediaType.lookup.get(value);
    }

    private static Map<String, MediaType> prepareLookup() {
        final Map<String, MediaType> lookup = new HashMap<>();
        for (final MediaType mediaType : values()) {
            lookup.put(mediaType.value, mediaType);
        }
        return lookup;
    }

    @Override
    public String toString() {
        return this.value;
    }
}
