/*
 * Offers one of three sources as a Kotlin sequence, chosen by kind: a stored iterator, the
 * children of a RecyclerView, or the children of a ViewGroup passed through a shared transform.
 */
package app.serialization;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Iterator;

import views.ChildViewIterator;
import views.ChildViewTransform;

import kotlin.sequences.Sequence;

public final class ViewChildSequence implements Sequence {

    public final Object source;
    public final int kind;

    public ViewChildSequence(Object source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    private Iterator sourceIterator() {
        return (Iterator) source;
    }

    @Override
    public Iterator iterator() {
        switch (kind) {
            case 0: {
                // Returns the same stored iterator every time, so the sequence can only be
                // traversed once. A second traversal continues from where the first stopped.
                return sourceIterator();
            }
            case 1: {
                RecyclerView recyclerView = (RecyclerView) source;
                // Each call builds a new iterator, unlike kind 0.
                return new ChildViewIterator(recyclerView);
            }
            default: {
                // Children of the view group, passed through the child transform
                ViewGroup vg = (ViewGroup) source;
                ChildViewIterator childIterator = new ChildViewIterator(vg);
                ChildViewTransform transform = ChildViewTransform.instance;
                return new AddonRepository2(childIterator, transform);
            }
        }
    }
}
