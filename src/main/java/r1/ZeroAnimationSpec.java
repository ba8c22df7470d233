/*
 * Stateless AnimationSpecType with one shared instance exposed as INSTANCE.
 */
package r1;

public final class ZeroAnimationSpec implements AnimationSpecType {
    public static final ZeroAnimationSpec INSTANCE = new ZeroAnimationSpec();
}
