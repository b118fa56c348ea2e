/*
 * An ItemTouchHelper callback that never reorders rows. It reports left swipes to an
 * OnSwipedListener with the swiped row's adapter position, and the caller chooses through
 * swipeDirs which directions can be swiped at all.
 */
package beltavik.partycashcounter.view.adapters.helpers;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * Moves nothing and hands a swipe to the left on to the listener with the swiped item's position.
 */
public class PartiesTouchHelper extends ItemTouchHelper.SimpleCallback {
    public interface OnSwipedListener {
        void onLeft(int position);
    }

    private final OnSwipedListener listener;

    public PartiesTouchHelper(int dragDirs, int swipeDirs, OnSwipedListener listener) {
        super(dragDirs, swipeDirs);
        this.listener = listener;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Returning false means a drag never moves an item.
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // A swipe in any other direction is ignored.
        if (direction == ItemTouchHelper.LEFT) {
            listener.onLeft(viewHolder.getAdapterPosition());
        }
    }
}
