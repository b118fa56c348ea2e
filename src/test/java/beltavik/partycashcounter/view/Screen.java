/*
 * Helpers for Robolectric screen tests that open the app's Room database on the test application
 * context, run the main looper's pending work, and reach the latest dialog or a laid-out row's
 * text. The swipe helper skips the touch gesture and calls the swipe callback directly. press and
 * swipeLeft finish with idle(), so a test sees the posted results.
 */
package beltavik.partycashcounter.view;

import static org.robolectric.Shadows.shadowOf;

import android.arch.persistence.room.Room;
import android.content.Context;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;

import beltavik.partycashcounter.model.database.Database;

/** What the screen tests share: the app's database, dialogs, rows and the left swipe. */
final class Screen {
    static Database database() {
        Context context = RuntimeEnvironment.getApplication();
        // allowMainThreadQueries stops Room from throwing when tests query on the main thread.
        return Room.databaseBuilder(context, Database.class, "partycashtracker_beltavik").allowMainThreadQueries().build();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets a LENGTH_LONG snackbar time out. */
    static void waitForSnackbar() {
        // Ten seconds is longer than the long snackbar duration, so its dismissal callbacks run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
    }

    static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static void press(int button) {
        dialog().getButton(button).performClick();
        idle();
    }

    static String text(RecyclerView list, int position, int id) {
        // The row must be laid out, or findViewHolderForAdapterPosition returns null.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    /** Swipes the row at position to the left through the ItemTouchHelper attached to the list. */
    static void swipeLeft(RecyclerView list, int position) throws Exception {
        for (int i = 0; i < list.getItemDecorationCount(); i++) {
            if (list.getItemDecorationAt(i) instanceof ItemTouchHelper) {
                // The callback is private, so reflection reads it.
                Field field = ItemTouchHelper.class.getDeclaredField("mCallback");
                field.setAccessible(true);
                ((ItemTouchHelper.Callback) field.get(list.getItemDecorationAt(i)))
                        .onSwiped(list.findViewHolderForAdapterPosition(position), ItemTouchHelper.LEFT);
            }
        }
        idle();
    }
}
