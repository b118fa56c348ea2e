/*
 * Drives PartiesActivity under Robolectric with one stored party, Garden. It covers listing,
 * creating, editing, swipe deletion with undo, and the tap that opens MembersActivity. Each test
 * acts through the real views and dialogs. It then compares toasts and list rows against what
 * PartiesModel reads back from the database from the Screen helpers.
 */
package beltavik.partycashcounter.view;

import static beltavik.partycashcounter.view.Screen.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TextInputEditText;
import android.support.v7.widget.RecyclerView;
import android.widget.DatePicker;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import beltavik.partycashcounter.R;
import beltavik.partycashcounter.model.PartiesModel;
import beltavik.partycashcounter.model.database.models.Party;

@RunWith(RobolectricTestRunner.class)
public class PartiesActivityTest {
    private PartiesModel parties;
    private PartiesActivity activity;
    private RecyclerView list;

    @Before
    public void start() {
        parties = new PartiesModel(database());
        parties.addParty(new Party("Garden", "2026-05-01"));
        activity = Robolectric.buildActivity(PartiesActivity.class).setup().get();
        list = activity.findViewById(R.id.recycler_view);
        idle();
    }

    /**
     * Types into the title field of the open party dialog; the caller presses the button itself.
     */
    private void typeTitle(String title) {
        ((TextInputEditText) dialog().findViewById(R.id.dialog_create_party_title)).setText(title);
    }

    @Test
    public void startListsStoredPartiesWithTheirDates() {
        assertNotNull(activity.getSupportActionBar());
        assertNotNull(activity.findViewById(R.id.adView));
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Garden", text(list, 0, R.id.party_title));
        assertEquals("2026-05-01", text(list, 0, R.id.party_date));
    }

    @Test
    public void createStoresTheTitledPartyWithTodayAndRefusesAnEmptyTitle() {
        activity.findViewById(R.id.fab).performClick();
        typeTitle("");
        // An empty title gets a toast and leaves the one stored party alone.
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Title can't be empty!", ShadowToast.getTextOfLatestToast());
        assertEquals(1, parties.loadParties().size());

        activity.findViewById(R.id.fab).performClick();
        typeTitle("Picnic");
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Party created!", ShadowToast.getTextOfLatestToast());
        List<Party> stored = parties.loadParties();
        assertEquals("Picnic", stored.get(1).getTitle());
        // A new party is dated with the current day in yyyy-MM-dd, the same pattern PartiesAdapter
        // parses on a long press.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date()), stored.get(1).getDate());
        assertEquals("Picnic", text(list, 1, R.id.party_title));

        // The new card carries the stored id: editing it rewrites that row.
        list.findViewHolderForAdapterPosition(1).itemView.performLongClick();
        typeTitle("Picnic 2");
        press(DialogInterface.BUTTON_POSITIVE);
        // Looks the row up by its stored id and checks that its title was rewritten.
        assertEquals("Picnic 2", parties.getParty(stored.get(1).get_id()).getTitle());
    }

    @Test
    public void longPressEditsThePartyAndAnEmptyTitleOrCancelChangesNothing() {
        list.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        TextInputEditText title = dialog().findViewById(R.id.dialog_create_party_title);
        assertEquals("Garden", title.getText().toString());
        // The date picker starts from the stored date's year.
        assertEquals(2026, ((DatePicker) dialog().findViewById(R.id.dialog_create_party_picker)).getYear());
        typeTitle("");
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Title can't be empty!", ShadowToast.getTextOfLatestToast());
        // After the refused save, the stored title is still Garden.
        assertEquals("Garden", parties.loadParties().get(0).getTitle());

        list.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        ((DatePicker) dialog().findViewById(R.id.dialog_create_party_picker)).updateDate(2026, 11, 24);
        typeTitle("Christmas");
        // DatePicker months count from 0, so month 11 set above is December, stored as month 12.
        press(DialogInterface.BUTTON_POSITIVE);
        idle();
        assertEquals("Party saved!", ShadowToast.getTextOfLatestToast());
        Party stored = parties.loadParties().get(0);
        assertEquals("Christmas", stored.getTitle());
        assertEquals("2026-12-24", stored.getDate());
        assertEquals("Christmas", text(list, 0, R.id.party_title));
        // The card is refreshed with both the new title and the new date.
        assertEquals("2026-12-24", text(list, 0, R.id.party_date));

        list.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        typeTitle("Ignored");
        // Cancel discards the typed title, both on screen and in storage.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("Christmas", text(list, 0, R.id.party_title));
        assertEquals("Christmas", parties.loadParties().get(0).getTitle());
    }

    @Test
    public void swipeDeletesAfterTheSnackbarUnlessUndoneOrCancelled() throws Exception {
        // The id is kept so the stored row can be checked after its card is gone.
        long id = parties.loadParties().get(0).get_id();

        swipeLeft(list, 0);
        assertEquals("Delete Garden?", ((TextView) dialog().findViewById(android.R.id.message)).getText().toString());
        press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(1, list.getAdapter().getItemCount());

        swipeLeft(list, 0);
        press(DialogInterface.BUTTON_POSITIVE);
        // Confirming empties the list at once, before anything is removed from storage.
        assertEquals(0, list.getAdapter().getItemCount());
        activity.findViewById(android.support.design.R.id.snackbar_action).performClick();
        waitForSnackbar();
        assertEquals("Garden", text(list, 0, R.id.party_title));
        // After Undo the card is back and the stored party was never deleted.
        assertNotNull(parties.getParty(id));

        swipeLeft(list, 0);
        press(DialogInterface.BUTTON_POSITIVE);
        // Without undo, the deletion reaches storage once the snackbar is gone, and getParty then
        // returns null.
        waitForSnackbar();
        assertEquals(0, list.getAdapter().getItemCount());
        assertNull(parties.getParty(id));
    }

    @Test
    public void tapOpensTheMembersScreenWithThePartysHeader() {
        long id = parties.loadParties().get(0).get_id();
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Robolectric only records the started activity, so the intent is read back here and later
        // used to build the members screen by hand.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MembersActivity.class.getName(), intent.getComponent().getClassName());
        // -1 is returned only if the extra is missing.
        assertEquals(id, intent.getLongExtra(MembersActivity.KEY_PARTY_ID, -1));

        MembersActivity members = Robolectric.buildActivity(MembersActivity.class, intent).setup().get();
        // The opened screen's header shows Garden's title and date.
        assertEquals("Garden", ((TextView) members.findViewById(R.id.members_party_title)).getText().toString());
        assertEquals("2026-05-01", ((TextView) members.findViewById(R.id.members_party_date)).getText().toString());
    }
}
