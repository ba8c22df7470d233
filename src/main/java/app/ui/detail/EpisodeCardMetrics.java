/*
 * Immutable set of 22 layout values for an episode card: paddings, sizes, radii, three long-typed
 * line and spacing values, and one int line limit. Every value is fixed by the constructor.
 * equals, hashCode and toString walk the fields in the constructor's parameter order rather than
 * the alphabetical declaration order. Floats are compared through t3.f_2.c and longs through
 * t3.p_2.a.
 */
package app.ui.detail;

public final class EpisodeCardMetrics {
    public final float cardHeight;
    public final float cardWidth;
    public final float contentBottomPadding;
    public final float contentPadding;
    public final float cornerRadius;
    /**
     * descriptionLineHeight, episodeBadgeLetterSpacing and titleLineHeight are the only long
     * fields; they are compared, hashed and printed with the t3.p_2 and u.c1_2.b helpers instead
     * of the float ones.
     */
    public final long descriptionLineHeight;
    /**
     * The only int field, compared with == and printed directly as a number.
     */
    public final int descriptionMaxLines;
    public final float episodeBadgeCornerRadius;
    public final float episodeBadgeHorizontalPadding;
    public final long episodeBadgeLetterSpacing;
    public final float episodeBadgeVerticalPadding;
    public final float imdbLogoHeight;
    public final float imdbLogoWidth;
    public final float itemSpacing;
    public final float metadataIconSize;
    public final float progressBarHeight;
    public final float rowHorizontalPadding;
    public final float rowVerticalPadding;
    public final float statusBadgeInset;
    public final float statusBadgeSize;
    public final float statusIconSize;
    public final long titleLineHeight;

    /**
     * Parameters come in a different order from the field declarations. For example, cardWidth is
     * the fourth parameter but is declared after cardHeight, so positional callers must follow
     * this list, not the fields.
     */
    public EpisodeCardMetrics(float rowHorizontalPadding, float rowVerticalPadding, float itemSpacing, float cardWidth, float cardHeight, float cornerRadius, float contentPadding, float contentBottomPadding, float episodeBadgeHorizontalPadding, float episodeBadgeVerticalPadding, float episodeBadgeCornerRadius, long episodeBadgeLetterSpacing, long titleLineHeight, long descriptionLineHeight, int descriptionMaxLines, float metadataIconSize, float imdbLogoWidth, float imdbLogoHeight, float progressBarHeight, float statusBadgeSize, float statusIconSize, float statusBadgeInset) {
        this.rowHorizontalPadding = rowHorizontalPadding;
        this.rowVerticalPadding = rowVerticalPadding;
        this.itemSpacing = itemSpacing;
        this.cardWidth = cardWidth;
        this.cardHeight = cardHeight;
        this.cornerRadius = cornerRadius;
        this.contentPadding = contentPadding;
        this.contentBottomPadding = contentBottomPadding;
        this.episodeBadgeHorizontalPadding = episodeBadgeHorizontalPadding;
        this.episodeBadgeVerticalPadding = episodeBadgeVerticalPadding;
        this.episodeBadgeCornerRadius = episodeBadgeCornerRadius;
        this.episodeBadgeLetterSpacing = episodeBadgeLetterSpacing;
        this.titleLineHeight = titleLineHeight;
        this.descriptionLineHeight = descriptionLineHeight;
        this.descriptionMaxLines = descriptionMaxLines;
        this.metadataIconSize = metadataIconSize;
        this.imdbLogoWidth = imdbLogoWidth;
        this.imdbLogoHeight = imdbLogoHeight;
        this.progressBarHeight = progressBarHeight;
        this.statusBadgeSize = statusBadgeSize;
        this.statusIconSize = statusIconSize;
        this.statusBadgeInset = statusBadgeInset;
    }

    /**
     * Returns true at once for the same reference, and false for null or any other type, since
     * instanceof fails on null.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof EpisodeCardMetrics)) return false;
        EpisodeCardMetrics o = (EpisodeCardMetrics) obj;
        // Fields are checked in constructor order with short-circuit &&, so the first mismatch
        // ends the comparison; the long fields use t3.p_2.a and descriptionMaxLines uses plain ==.
        return t3.f_2.c(this.rowHorizontalPadding, o.rowHorizontalPadding)
                && t3.f_2.c(this.rowVerticalPadding, o.rowVerticalPadding)
                && t3.f_2.c(this.itemSpacing, o.itemSpacing)
                && t3.f_2.c(this.cardWidth, o.cardWidth)
                && t3.f_2.c(this.cardHeight, o.cardHeight)
                && t3.f_2.c(this.cornerRadius, o.cornerRadius)
                && t3.f_2.c(this.contentPadding, o.contentPadding)
                && t3.f_2.c(this.contentBottomPadding, o.contentBottomPadding)
                && t3.f_2.c(this.episodeBadgeHorizontalPadding, o.episodeBadgeHorizontalPadding)
                && t3.f_2.c(this.episodeBadgeVerticalPadding, o.episodeBadgeVerticalPadding)
                && t3.f_2.c(this.episodeBadgeCornerRadius, o.episodeBadgeCornerRadius)
                && t3.p_2.a(this.episodeBadgeLetterSpacing, o.episodeBadgeLetterSpacing)
                && t3.p_2.a(this.titleLineHeight, o.titleLineHeight)
                && t3.p_2.a(this.descriptionLineHeight, o.descriptionLineHeight)
                && this.descriptionMaxLines == o.descriptionMaxLines
                && t3.f_2.c(this.metadataIconSize, o.metadataIconSize)
                && t3.f_2.c(this.imdbLogoWidth, o.imdbLogoWidth)
                && t3.f_2.c(this.imdbLogoHeight, o.imdbLogoHeight)
                && t3.f_2.c(this.progressBarHeight, o.progressBarHeight)
                && t3.f_2.c(this.statusBadgeSize, o.statusBadgeSize)
                && t3.f_2.c(this.statusIconSize, o.statusIconSize)
                && t3.f_2.c(this.statusBadgeInset, o.statusBadgeInset);
    }

    /**
     * Combines the same 22 fields in the same order as equals, each step passing the field, the
     * running hash and the factor 31 to a helper.
     */
    @Override
    public final int hashCode() {
        // Int arithmetic wraps instead of failing: for rowHorizontalPadding = 1.0f, Float.hashCode
        // gives 1065353216, and multiplying by 31 overflows to -1333788672.
        int hash = Float.hashCode(this.rowHorizontalPadding) * 31;
        hash = m9.a5_2.a(this.rowVerticalPadding, hash, 31);
        hash = m9.a5_2.a(this.itemSpacing, hash, 31);
        hash = m9.a5_2.a(this.cardWidth, hash, 31);
        hash = m9.a5_2.a(this.cardHeight, hash, 31);
        hash = m9.a5_2.a(this.cornerRadius, hash, 31);
        hash = m9.a5_2.a(this.contentPadding, hash, 31);
        hash = m9.a5_2.a(this.contentBottomPadding, hash, 31);
        hash = m9.a5_2.a(this.episodeBadgeHorizontalPadding, hash, 31);
        hash = m9.a5_2.a(this.episodeBadgeVerticalPadding, hash, 31);
        hash = m9.a5_2.a(this.episodeBadgeCornerRadius, hash, 31);
        t3.q_2[] unitTypes = t3.p_2.b;
        // The three long fields go through u.c1_2.b, which takes the running hash first and the
        // value last, the reverse of the float helper's argument order.
        int _hash1 = u.c1_2.b(hash, 31, this.episodeBadgeLetterSpacing);
        int _hash2 = u.c1_2.b(_hash1, 31, this.titleLineHeight);
        int _hash3 = u.c1_2.b(_hash2, 31, this.descriptionLineHeight);
        // descriptionMaxLines goes through u.c1_2.a with the value first, like the float steps.
        _hash3 = u.c1_2.a(this.descriptionMaxLines, _hash3, 31);
        _hash3 = m9.a5_2.a(this.metadataIconSize, _hash3, 31);
        _hash3 = m9.a5_2.a(this.imdbLogoWidth, _hash3, 31);
        _hash3 = m9.a5_2.a(this.imdbLogoHeight, _hash3, 31);
        _hash3 = m9.a5_2.a(this.progressBarHeight, _hash3, 31);
        _hash3 = m9.a5_2.a(this.statusBadgeSize, _hash3, 31);
        _hash3 = m9.a5_2.a(this.statusIconSize, _hash3, 31);
        // The last field is added without a further multiplication by 31, so statusBadgeInset
        // contributes its plain Float.hashCode.
        return Float.hashCode(this.statusBadgeInset) + _hash3;
    }

    /**
     * Builds the text in constructor order. Float fields are formatted with t3.f_2.d, long fields
     * with t3.p_2.f, and descriptionMaxLines is appended as a plain int.
     */
    @Override
    public final String toString() {
        String s1 = t3.f_2.d(this.rowHorizontalPadding);
        String s2 = t3.f_2.d(this.rowVerticalPadding);
        String s3 = t3.f_2.d(this.itemSpacing);
        String s4 = t3.f_2.d(this.cardWidth);
        String s5 = t3.f_2.d(this.cardHeight);
        String s6 = t3.f_2.d(this.cornerRadius);
        String s7 = t3.f_2.d(this.contentPadding);
        String s8 = t3.f_2.d(this.contentBottomPadding);
        String s9 = t3.f_2.d(this.episodeBadgeHorizontalPadding);
        String s10 = t3.f_2.d(this.episodeBadgeVerticalPadding);
        String s11 = t3.f_2.d(this.episodeBadgeCornerRadius);
        String s12 = t3.p_2.f(this.episodeBadgeLetterSpacing);
        String s13 = t3.p_2.f(this.titleLineHeight);
        String s14 = t3.p_2.f(this.descriptionLineHeight);
        String s15 = t3.f_2.d(this.metadataIconSize);
        String s16 = t3.f_2.d(this.imdbLogoWidth);
        String s17 = t3.f_2.d(this.imdbLogoHeight);
        String s18 = t3.f_2.d(this.progressBarHeight);
        String s19 = t3.f_2.d(this.statusBadgeSize);
        String s20 = t3.f_2.d(this.statusIconSize);
        String s21 = t3.f_2.d(this.statusBadgeInset);
        // A field added to the class must be added here and in equals and hashCode; otherwise
        // instances that differ only in that field compare equal and print alike.
        String s22 = "EpisodeCardMetrics(rowHorizontalPadding=" + s1 + ", rowVerticalPadding=" + s2 + ", itemSpacing=" + s3 + ", cardWidth=" + s4 + ", cardHeight=" + s5 + ", cornerRadius=" + s6 + ", contentPadding=" + s7 + ", contentBottomPadding=" + s8 + ", episodeBadgeHorizontalPadding=" + s9 + ", episodeBadgeVerticalPadding=" + s10 + ", episodeBadgeCornerRadius=" + s11 + ", episodeBadgeLetterSpacing=" + s12 + ", titleLineHeight=" + s13 + ", descriptionLineHeight=" + s14 + ", descriptionMaxLines=" + this.descriptionMaxLines + ", metadataIconSize=" + s15 + ", imdbLogoWidth=" + s16 + ", imdbLogoHeight=" + s17 + ", progressBarHeight=" + s18 + ", statusBadgeSize=" + s19 + ", statusIconSize=" + s20 + ", statusBadgeInset=" + s21 + ")";
        return s22;
    }
}
