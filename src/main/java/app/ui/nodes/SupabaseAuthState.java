/*
 * Thumb node holding an auth session; its state value is AuthResponse.KEY, the key buildSnapshot
 * traverses with.
 */
package app.ui.nodes;

import io.github.jan.supabase.auth.a_2;

import w1.ThumbNode;

import w2.ParentSemanticsNode;

public final class SupabaseAuthState extends ThumbNode implements ParentSemanticsNode {
    public a_2 authSession;

    @Override
    public final Object getStateValue() {
        return AuthResponse.KEY;
    }
}
