/*
 * Credit kinds with their wire strings. Gson maps them through @SerializedName, and get maps a
 * string back through a static HashMap.
 */
package com.dravonex.tmdb2.enumerations;

import java.util.HashMap;
import java.util.Map;

import com.google.gson.annotations.SerializedName;

public enum CreditType {
    @SerializedName("cast")
    CAST("cast"),
    @SerializedName("crew")
    CREW("crew");

    /**
     * Declared after the constants, so values() is complete when the map is built; get returns
     * null for unknown strings, for example get("Cast").
     */
    private static final Map<String, CreditType> lookup = prepareLookup();
    private final String value;

    private CreditType(final String value) {
        this.value = value;
    }

    public static CreditType get(final String value) {
        return CreditType.lookup.get(value);
    }

    private static Map<String, CreditType> prepareLookup() {
        final Map<String, CreditType> lookup = new HashMap<>();
        for (final CreditType creditType : values()) {
            lookup.put(creditType.value, creditType);
        }
        return lookup;
    }

    @Override
    public String toString() {
        return this.value;
    }
}
