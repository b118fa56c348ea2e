/*
 * Drives MembersActivity under Robolectric, against the database from the Screen helpers. Setup
 * stores two parties, puts members A and B in the first and a stranger in the second, then opens
 * the activity for the first party through KEY_PARTY_ID. The tests work the list, dialogs, toasts,
 * snackbar and toolbar menu. They check both the screen and what MembersModel reads back.
 */
package beltavik.partycashcounter.view;

import static beltavik.partycashcounter.view.Screen.*;
import static org.junit.Assert.*;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TextInputEditText;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import beltavik.partycashcounter.R;
import beltavik.partycashcounter.model.MembersModel;
import beltavik.partycashcounter.model.PartiesModel;
import beltavik.partycashcounter.model.database.models.Member;
import beltavik.partycashcounter.model.database.models.Party;

@RunWith(RobolectricTestRunner.class)
public class MembersActivityTest {
    private MembersModel members;
    private long partyId;
    private MembersActivity activity;
    private RecyclerView list;

    @Before
    public void open() {
        PartiesModel parties = new PartiesModel(database());
        members = new MembersModel(database());
        partyId = parties.addParty(new Party("Garden", "2026-05-01"));
        long other = parties.addParty(new Party("Other", "2026-06-01"));
        members.addMember(new Member("A", 50, partyId));
        // The stranger is stored between A and B, so a list of exactly A then B shows both the
        // party filter and the key order.
        members.addMember(new Member("Stranger", 5, other));
        members.addMember(new Member("B", 30, partyId));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MembersActivity.class)
                .putExtra(MembersActivity.KEY_PARTY_ID, partyId);
        activity = Robolectric.buildActivity(MembersActivity.class, intent).setup().get();
        list = activity.findViewById(R.id.members_recycler);
        idle();
    }

    /**
     * Fills both fields of the open member dialog and confirms it.
     */
    private void fill(String name, String value) {
        ((TextInputEditText) dialog().findViewById(R.id.dialog_create_member_name)).setText(name);
        ((TextInputEditText) dialog().findViewById(R.id.dialog_create_member_value)).setText(value);
        press(DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void listsOnlyTheOpenedPartysMembers() {
        assertNotNull(activity.findViewById(R.id.adView));
        // The count is two, not three, because the stranger belongs to the other party.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("A", text(list, 0, R.id.member_name));
        // A stored 50 is shown as 50.0.
        assertEquals("50.0", text(list, 0, R.id.member_value));
        assertEquals("B", text(list, 1, R.id.member_name));
    }

    @Test
    public void addStoresTheMemberButNotWithAnEmptyNameOrNoNumber() {
        activity.findViewById(R.id.fab).performClick();
        // An empty name with a valid number is refused with a toast.
        fill("", "12");
        assertEquals("Name can't be empty!", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.fab).performClick();
        // Neither an empty value nor a lone dot is stored, so the count stays at the two members
        // from setup.
        fill("C", "");
        activity.findViewById(R.id.fab).performClick();
        fill("C", ".");
        assertEquals(2, members.getMembers(partyId).size());

        activity.findViewById(R.id.fab).performClick();
        fill("C", "10");
        assertEquals("Member added!", ShadowToast.getTextOfLatestToast());
        List<Member> stored = members.getMembers(partyId);
        // The new member is at index 2 because it gets the highest key and the list is ordered by
        // _id.
        assertEquals("C", stored.get(2).getName());
        assertEquals(10, stored.get(2).getValue(), 0);
        idle();
        // The list row at index 2 now shows the new member.
        assertEquals("C", text(list, 2, R.id.member_name));
    }

    @Test
    public void tapEditsTheMemberAndRefusesAnEmptyNameOrNoNumber() {
        // Position 1 is B, and the dialog opens with B's name and its value as 30.0.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("B", ((TextView) dialog().findViewById(R.id.dialog_create_member_name)).getText().toString());
        assertEquals("30.0", ((TextView) dialog().findViewById(R.id.dialog_create_member_value)).getText().toString());
        fill("", "31");
        assertEquals("Name can't be empty!", ShadowToast.getTextOfLatestToast());
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        // A value that is not a number also blocks the edit: the stored name stays B.
        fill("Bea", ".");
        assertEquals("B", members.getMembers(partyId).get(1).getName());

        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        fill("Bea", "35");
        idle();
        assertEquals("Member updated!", ShadowToast.getTextOfLatestToast());
        assertEquals("Bea", members.getMembers(partyId).get(1).getName());
        // The row shows the new name and 35.0, matching the stored member.
        assertEquals("Bea", text(list, 1, R.id.member_name));
        assertEquals("35.0", text(list, 1, R.id.member_value));
    }

    @Test
    public void swipeDeletesAfterTheSnackbarUnlessUndoneOrCancelled() throws Exception {
        // Swiping only asks first, so cancelling leaves both rows.
        swipeLeft(list, 0);
        assertEquals("Delete A?", ((TextView) dialog().findViewById(android.R.id.message)).getText().toString());
        press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(2, list.getAdapter().getItemCount());

        swipeLeft(list, 0);
        press(DialogInterface.BUTTON_POSITIVE);
        // Confirming removes the row from the list at once, while the database still holds it.
        assertEquals(1, list.getAdapter().getItemCount());
        activity.findViewById(android.support.design.R.id.snackbar_action).performClick();
        waitForSnackbar();
        assertEquals("A", text(list, 0, R.id.member_name));
        // Undo on the snackbar brings A back to index 0, and the database still counts two
        // members.
        assertEquals(2, members.getMembers(partyId).size());

        swipeLeft(list, 0);
        press(DialogInterface.BUTTON_POSITIVE);
        // Without undo, the deletion reaches the database once the snackbar is gone, leaving only
        // B.
        waitForSnackbar();
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("B", members.getMembers(partyId).get(0).getName());
        assertEquals(1, members.getMembers(partyId).size());
    }

    @Test
    public void summaryItemShowsWhoTakesAndWhoGives() {
        // C is stored after the activity opened, and the summary still includes it.
        members.addMember(new Member("C", 10, partyId));
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_summary, 0);
        idle();
        // The expected lines match an even split of the 90 paid in: 30 each. So A at 50 is 20
        // above the share, B at 30 is even, and C at 10 is 20 below it.
        assertEquals("Member A should take 20 $\nMember B can do nothing!\nMember C should give 20 $\n",
                ((TextView) dialog().findViewById(android.R.id.message)).getText().toString());
    }
}
