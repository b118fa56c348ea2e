package beltavik.partycashcounter.view.adapters.helpers;

/**
 * The members list swipes as the parties list does; OnSwipedListener is the inherited one.
 */
public class MembersTouchHelper extends PartiesTouchHelper {
    public MembersTouchHelper(int dragDirs, int swipeDirs, OnSwipedListener listener) {
        super(dragDirs, swipeDirs, listener);
    }
}
