package app.theme;

import app.animation.AnimationDefaults;
import app.animation.AnimationSpecs;
import animation.CubicBezierEasing;
import app.animation.TweenSpec;

public abstract class MotionSpecs {
    /**
     * Built once at class load. Two curves come from AnimationDefaults and two are custom cubic
     * Béziers.
     */
    public static final SysalinMotionTokens tokens = new SysalinMotionTokens(new MotionDurations(), new SysalinMotionEasings(AnimationDefaults.standardEasing, new CubicBezierEasing(0.2f, 0.0f, 0.0f, 1.0f), AnimationDefaults.secondaryEasing, new CubicBezierEasing(0.4f, 0.0f, 1.0f, 1.0f)));

    public static SysalinMotionTokens getTokens() {
        return tokens;
    }

    public static TweenSpec createTweenSpec() {
        SysalinMotionTokens motion = MotionSpecs.tokens;
        MotionDurations dur = motion.durations;
        SysalinMotionEasings ease = motion.easings;
        // 350 is a literal equal to medium in MotionDurations.toString. Changing one leaves the
        // other as it is.
        return AnimationSpecs.tween(350, 0, ease.standard, 2);
    }
}
