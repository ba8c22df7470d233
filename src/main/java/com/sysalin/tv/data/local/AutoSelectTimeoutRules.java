/*
 * Maps a timeout setting that may be null onto a value from SettingsOptions.validValues, falling
 * back to the finite entry with the smallest absolute distance. The class also holds one shared
 * PreferenceStore instance.
 */
package com.sysalin.tv.data.local;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

public abstract class AutoSelectTimeoutRules {

    public static final PreferenceStore preferenceStore = new PreferenceStore();

    public AutoSelectTimeoutRules() {
    }

    // Returns the value if supported, otherwise the closest supported finite value; 11 maps to Integer.MAX_VALUE.
    public static int nearestValidValue(Integer num) {
        int intValue;
        if (num != null) {
            intValue = num;
        } else {
            // A null input is treated as 3 before any other check is made.
            intValue = 3;
        }
        if (intValue == 11) {
            return Integer.MAX_VALUE;
        }
        List values = SettingsOptions.validValues;
        // An exact match is returned unchanged, including Integer.MAX_VALUE if the list contains
        // it.
        if (values.contains(intValue)) {
            return intValue;
        }
        // Entries equal to Integer.MAX_VALUE are dropped, so the distance search below compares
        // finite values only.
        ArrayList finiteValues = new ArrayList<>();
        for (Object value : values) {
            if (((Number) value).intValue() != Integer.MAX_VALUE) {
                finiteValues.add(value);
            }
        }
        Iterator it = finiteValues.iterator();
        if (!it.hasNext()) {
            throw new NoSuchElementException();
        }
        Object closest = it.next();
        if (it.hasNext()) {
            // Distances are computed as long, so subtracting the target cannot overflow int. Only
            // a strictly smaller distance replaces the current best, so a tie keeps the earlier
            // entry. For instance, with finite values 1, 5 and 10 and an input of 7, the distances
            // are 6, 2 and 3, and 5 is returned.
            long target = intValue;
            long closestDistance = Math.abs(((Number) closest).intValue() - target);
            do {
                Object candidate = it.next();
                long distance = Math.abs(((Number) candidate).intValue() - target);
                if (closestDistance > distance) {
                    closest = candidate;
                    closestDistance = distance;
                }
            } while (it.hasNext());
        }
        return ((Number) closest).intValue();
    }
}
