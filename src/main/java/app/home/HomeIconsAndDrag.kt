/*
 * Shares process-wide state and helpers for the home screen: two volatile text slots that
 * BackdropHolder and the companion's aliases all read and write, two vector icons built on first
 * request and then cached, and pointer helpers. The pointer helpers treat each Long position or
 * delta as two packed floats, with x in the high 32 bits and y in the low 32 bits. They can
 * project that value onto one axis, then either feed it to a tracker (dispatchFling) or return it.
 */
package app.home

abstract class HomeIconsAndDrag {

    companion object {
        /**
         * Volatile makes each read or write visible to other threads; cachedPrimary, preferredId
         * and BackdropHolder.pendingUrl all go to this same field.
         */
        @JvmField
        @Volatile
        var primaryText: String? = null

        @JvmField
        @Volatile
        var secondaryText: String? = null

        /** [primaryText] under the name its writers and readers give it. */
        var cachedPrimary: String?
            get() = primaryText
            set(value) { primaryText = value }

        /** [secondaryText] under the name its writers give it. */
        var cachedSecondary: String?
            get() = secondaryText
            set(value) { secondaryText = value }

        /** The primary text read as the id a hero update should carry; blank or null means none. */
        val preferredId: String?
            get() = primaryText

        const val DEFAULT_STATE = 0

        /**
         * Stays null until getExploreIcon first builds the icon; after that, that call returns
         * this instance.
         */
        @JvmField
        var exploreIcon: j2.e_2? = null

        @JvmField
        var skipNextIcon: j2.e_2? = null

        const val DEFAULT_MODE = 0

        /**
         * Feeds the tracker in tracker.d one sample per change: a smoothed position, optionally
         * projected onto one axis, made relative to origin and stamped with change.g().
         */
        fun dispatchFling(
            tracker: n.y2_2,
            change: n2.c_2,
            orientation: z.m1_2?,
            flingBehavior: n2.b_2,
            history: z.v0_2,
            origin: Long
        ) {
            val buffer = history.b
            // Unpacks c() as floats from the high and low 32 bits; these raw values are used as
            // they are for pressed-only and released-only changes.
            var x = java.lang.Float.intBitsToFloat((change.c() shr 32).toInt())
            var y = java.lang.Float.intBitsToFloat((change.c() and 0xFFFFFFFFL).toInt())

            // A release starts a new averaging window
            if (isReleasedOnly(change)) {
                history.a = 0
                buffer.j()
            }

            if (!isPressedOnly(change) && !isReleasedOnly(change)) {
                // Keep the last three positions in a ring buffer and use their average
                if (buffer.b == 3) {
                    // history.a is the ring's write index. With a full buffer, a change overwrites
                    // slot a and a advances, wrapping from 3 to 0, so the oldest entry is
                    // replaced; for example, a = 2 writes slot 2 and then becomes 0.
                    buffer.o(history.a++, change)
                } else {
                    buffer.g(change)
                }
                if (history.a == 3) history.a = 0

                val itemsX = buffer.a
                val countX = buffer.b
                var sumX = 0.0f
                for (index in 0 until countX) {
                    sumX += java.lang.Float.intBitsToFloat(((itemsX[index] as n2.c_2).c() shr 32).toInt())
                }
                val count = buffer.b
                // The sum is divided by however many entries buffer.b holds, so early samples are
                // averaged over one or two; x values 10, 12 and 17 give 13.
                x = sumX / count

                val itemsY = buffer.a
                var sumY = 0.0f
                for (index in 0 until count) {
                    sumY += java.lang.Float.intBitsToFloat(((itemsY[index] as n2.c_2).c() and 0xFFFFFFFFL).toInt())
                }
                y = sumY / buffer.b
            }

            var position = (java.lang.Float.floatToRawIntBits(x).toLong() shl 32) or
                    (java.lang.Float.floatToRawIntBits(y).toLong() and 0xFFFFFFFFL)

            // With no orientation, the averaged position is used on both axes.
            if (orientation != null) {
                val component: Float
                // flingBehavior.a picks the axis: 1 takes x, 2 takes y, and any other value sends
                // the unprojected position and returns early.
                when (flingBehavior.a) {
                    1 -> component = java.lang.Float.intBitsToFloat((position shr 32).toInt())
                    2 -> component = java.lang.Float.intBitsToFloat((position and 0xFFFFFFFFL).toInt())
                    else -> {
                        val time = change.g()
                        val offset = c2.b_2.e(position, origin)
                        (tracker.d as r2.b_2).b(time, offset)
                        return
                    }
                }
                // The chosen component is placed on the orientation's axis and the other axis is
                // zeroed, so a component of 5 gives (5, 0) for Horizontal and (0, 5) otherwise.
                position = if (orientation == z.m1_2.Horizontal) {
                    (java.lang.Float.floatToRawIntBits(component).toLong() shl 32) or
                            (java.lang.Float.floatToRawIntBits(0.0f).toLong() and 0xFFFFFFFFL)
                } else {
                    (java.lang.Float.floatToRawIntBits(0.0f).toLong() shl 32) or
                            (java.lang.Float.floatToRawIntBits(component).toLong() and 0xFFFFFFFFL)
                }
            }

            val time = change.g()
            val offset = c2.b_2.e(position, origin)
            (tracker.d as r2.b_2).b(time, offset)
        }

        @JvmStatic
        fun isPressedOnly(change: n2.c_2) = change.f() && !change.d()

        @JvmStatic
        fun isReleasedOnly(change: n2.c_2) = !change.f() && change.d()

        @JvmStatic
        fun getExploreIcon(): j2.e_2 {
            val cached = exploreIcon
            if (cached != null) return cached

            // The icon is built only when nothing is cached, and the result is stored in
            // exploreIcon so later calls skip the path work.
            val builder = j2.d_2("Filled.Explore", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
            val emptyPath = j2.h0_2.a
            val brush = d2.a1(d2.z_2.b)

            val path = z.f_2.a(12.0f, 10.9f)
            path.g(-0.61f, 0.0f, -1.1f, 0.49f, -1.1f, 1.1f)
            path.r(0.49f, 1.1f, 1.1f, 1.1f)
            path.g(0.61f, 0.0f, 1.1f, -0.49f, 1.1f, -1.1f)
            path.r(-0.49f, -1.1f, -1.1f, -1.1f)
            path.e()

            path.o(12.0f, 2.0f)
            path.f(6.48f, 2.0f, 2.0f, 6.48f, 2.0f, 12.0f)
            path.r(4.48f, 10.0f, 10.0f, 10.0f)
            path.r(10.0f, -4.48f, 10.0f, -10.0f)
            path.q(17.52f, 2.0f, 12.0f, 2.0f)
            path.e()

            path.o(14.19f, 14.19f)
            path.m(6.0f, 18.0f)
            path.n(3.81f, -8.19f)
            path.m(18.0f, 6.0f)
            path.n(-3.81f, 8.19f)
            path.e()

            j2.d_2.a(builder, path.b, 0, brush)
            val icon = builder.b()
            exploreIcon = icon
            return icon
        }

        @JvmStatic
        fun getSkipNextIcon(): j2.e_2 {
            val cached = skipNextIcon
            if (cached != null) return cached

            // Uses the same build-once pattern as getExploreIcon, cached in skipNextIcon.
            val builder = j2.d_2("Filled.SkipNext", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
            val emptyPath = j2.h0_2.a
            val brush = d2.a1(d2.z_2.b)

            val path = io.sentry.d2_2(1)
            path.o(6.0f, 18.0f)
            path.n(8.5f, -6.0f)
            path.m(6.0f, 6.0f)
            path.t(12.0f)
            path.e()

            path.o(16.0f, 6.0f)
            path.t(12.0f)
            path.l(2.0f)
            path.s(6.0f)
            path.l(-2.0f)
            path.e()

            j2.d_2.a(builder, path.b, 0, brush)
            val icon = builder.b()
            skipNextIcon = icon
            return icon
        }

        /**
         * Returns c2.b_2.d of the projected position and a delta from e() projected the same way;
         * with no orientation, or a flingBehavior.a other than 1 or 2, the raw e() is used. When
         * allowUnconsumed is false and h() is true, the result is 0.
         */
        @JvmStatic
        fun calculateFlingOffset(
            change: n2.c_2,
            orientation: z.m1_2?,
            flingBehavior: n2.b_2,
            allowUnconsumed: Boolean
        ): Long {
            val delta: Long
            if (orientation == null) {
                delta = change.e()
            } else {
                val component: Float? = when (flingBehavior.a) {
                    1 -> java.lang.Float.intBitsToFloat((change.e() shr 32).toInt())
                    2 -> java.lang.Float.intBitsToFloat((change.e() and 0xFFFFFFFFL).toInt())
                    else -> null
                }
                delta = if (component == null) {
                    change.e()
                } else if (orientation == z.m1_2.Horizontal) {
                    (java.lang.Float.floatToRawIntBits(0.0f).toLong() and 0xFFFFFFFFL) or
                            (java.lang.Float.floatToRawIntBits(component).toLong() shl 32)
                } else {
                    (java.lang.Float.floatToRawIntBits(component).toLong() and 0xFFFFFFFFL) or
                            (java.lang.Float.floatToRawIntBits(0.0f).toLong() shl 32)
                }
            }
            val offset = c2.b_2.d(toOffsetVector(change, orientation, flingBehavior), delta)
            if (!allowUnconsumed && change.h()) {
                return 0L
            }
            return offset
        }

        /**
         * Projects c() onto the orientation's axis the same way dispatchFling does, and returns
         * c() unchanged when orientation is null or flingBehavior.a is neither 1 nor 2.
         */
        @JvmStatic
        fun toOffsetVector(
            change: n2.c_2,
            orientation: z.m1_2?,
            flingBehavior: n2.b_2
        ): Long {
            if (orientation == null) return change.c()

            val component: Float = when (flingBehavior.a) {
                1 -> java.lang.Float.intBitsToFloat((change.c() shr 32).toInt())
                2 -> java.lang.Float.intBitsToFloat((change.c() and 0xFFFFFFFFL).toInt())
                else -> return change.c()
            }
            return if (orientation == z.m1_2.Horizontal) {
                (java.lang.Float.floatToRawIntBits(component).toLong() shl 32) or
                        (java.lang.Float.floatToRawIntBits(0.0f).toLong() and 0xFFFFFFFFL)
            } else {
                (java.lang.Float.floatToRawIntBits(0.0f).toLong() shl 32) or
                        (java.lang.Float.floatToRawIntBits(component).toLong() and 0xFFFFFFFFL)
            }
        }
    }
}

/**
 * [HomeIconsAndDrag]'s two texts under the names the see-all grid's click (ui.catalog2.CatalogClickAction)
 * writes them by: the opened title's backdrop, and the last non-blank one.
 */
object BackdropHolder {
    /**
     * Reads and writes HomeIconsAndDrag.primaryText, so it shares its value with cachedPrimary and
     * preferredId.
     */
    var pendingUrl: String?
        get() = HomeIconsAndDrag.primaryText
        set(value) { HomeIconsAndDrag.primaryText = value }

    var lastUrl: String?
        get() = HomeIconsAndDrag.secondaryText
        set(value) { HomeIconsAndDrag.secondaryText = value }
}
