/*
 * Creates twelve static defaults when the class is first loaded: five c3_2 values and seven h_2.f
 * results. Each is built from a ProviderDefaults with a different int.
 */
package screens;

import app.settings.ProviderDefaults;

import g1.c3_2;
import g1.h_2;
import g1.v_2;

public abstract class ThemeDefaults {
    public static final c3_2 shapeKey1;
    public static final v_2 colorDefault1;
    public static final c3_2 shapeKey2;
    public static final v_2 colorDefault2;
    public static final c3_2 shapeKey3;
    public static final v_2 colorDefault3;
    public static final c3_2 shapeKey4;
    public static final v_2 colorDefault4;
    public static final c3_2 shapeKey5;
    public static final v_2 colorDefault5;
    public static final v_2 colorDefault6;
    public static final v_2 colorDefault7;

    static {
        ProviderDefaults provider = new ProviderDefaults(5);
        shapeKey1 = new c3_2(provider);
        ProviderDefaults provider2 = new ProviderDefaults(10);
        shapeKey2 = new c3_2(provider2);
        ProviderDefaults provider3 = new ProviderDefaults(11);
        shapeKey3 = new c3_2(provider3);
        // The field numbers don't follow the ints. colorDefault1 and colorDefault2 use 12 and 13,
        // while colorDefault4 to colorDefault7 use 6 to 9. Each int from 5 to 16 is used once
        // across all twelve fields.
        colorDefault1 = h_2.f(new ProviderDefaults(12));
        colorDefault2 = h_2.f(new ProviderDefaults(13));
        ProviderDefaults provider4 = new ProviderDefaults(14);
        shapeKey4 = new c3_2(provider4);
        colorDefault3 = h_2.f(new ProviderDefaults(15));
        ProviderDefaults provider5 = new ProviderDefaults(16);
        shapeKey5 = new c3_2(provider5);
        colorDefault4 = h_2.f(new ProviderDefaults(6));
        colorDefault5 = h_2.f(new ProviderDefaults(7));
        colorDefault6 = h_2.f(new ProviderDefaults(8));
        colorDefault7 = h_2.f(new ProviderDefaults(9));
    }
}
