/*
 * Three constructor overloads, told apart by parameter order and resource type, fix variant at 0,
 * 1 or 2, and invoke then calls Ranges.CodeInput, CatalogKeyResolver.CatalogImage or
 * CatalogKeyResolver.IconLabel to match. secondary and resource are stored as Object, so invoke
 * casts them back to the type the matching constructor accepted; because variant is final and set
 * only there, those casts always agree with what was stored. All three branches compute flags from
 * changed | 1 and forward defaults unchanged.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import app.ui2.CatalogKeyResolver;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class MultiContent implements Function2 {

    public final int variant;

    public final String text;

    /**
     * Integer for variants 0 and 1, String for variant 2; a null value passes through the cast
     * untouched.
     */
    public final Object secondary;

    /**
     * Typed h3.s0_2, u2.m_2 or j2.e_2 according to which constructor set the variant.
     */
    public final Object resource;

    public final Modifier modifier;

    public final float size;

    public final int changed;

    public final int defaults;

    public MultiContent(String text, Modifier modifier, Integer secondary, h3.s0_2 resource, float size, int changed, int defaults) {
        this.variant = 0;
        this.text = text;
        this.modifier = modifier;
        this.secondary = secondary;
        this.resource = resource;
        this.size = size;
        this.changed = changed;
        this.defaults = defaults;
    }

    public MultiContent(Modifier modifier, String text, u2.m_2 resource, float size, Integer secondary, int changed, int defaults) {
        this.variant = 1;
        this.modifier = modifier;
        this.text = text;
        this.resource = resource;
        this.size = size;
        this.secondary = secondary;
        this.changed = changed;
        this.defaults = defaults;
    }

    public MultiContent(String text, String secondary, j2.e_2 resource, Modifier modifier, float size, int changed, int defaults) {
        this.variant = 2;
        this.text = text;
        this.secondary = secondary;
        this.resource = resource;
        this.modifier = modifier;
        this.size = size;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Only the constructors set variant, so the default branch is reached only for variant 2.
        switch (this.variant) {
            case 0:
                Composer composer = (Composer) obj;
                ((Integer) obj2).getClass();
                // OR-ing 1 sets the lowest bit, e.g. a changed of 6 becomes 7 while 7 stays 7.
                int flags = g1.h_2.J(this.changed | 1);
                Ranges.CodeInput(this.text, this.modifier, (Integer) this.secondary, (h3.s0_2) this.resource, this.size, composer, flags, this.defaults);
                return Unit.INSTANCE;
            case 1:
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).getClass();
                int flags2 = g1.h_2.J(this.changed | 1);
                CatalogKeyResolver.CatalogImage(this.modifier, this.text, (u2.m_2) this.resource, this.size, (Integer) this.secondary, composer2, flags2, this.defaults);
                return Unit.INSTANCE;
            default:
                Composer composer3 = (Composer) obj;
                ((Integer) obj2).getClass();
                int flags3 = g1.h_2.J(this.changed | 1);
                CatalogKeyResolver.IconLabel(this.text, (String) this.secondary, (j2.e_2) this.resource, this.modifier, this.size, composer3, flags3, this.defaults);
                return Unit.INSTANCE;
        }
    }
}
