/*
 * Checks the cascade from parties to members on a Room database under Robolectric. Two parties get
 * one member each, and one party is removed through PartiesModel. Only the removed party's members
 * may vanish.
 */
package beltavik.partycashcounter.model;

import static org.junit.Assert.*;

import android.arch.persistence.room.Room;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import beltavik.partycashcounter.model.database.Database;
import beltavik.partycashcounter.model.database.models.Member;
import beltavik.partycashcounter.model.database.models.Party;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {
    @Test
    public void deletingAPartyDeletesItsMembersOnly() {
        // allowMainThreadQueries lets the model calls run on the test thread, which Room otherwise
        // refuses.
        Database database = Room.databaseBuilder(RuntimeEnvironment.getApplication(), Database.class, Database.DB_NAME)
                .allowMainThreadQueries().build();
        PartiesModel parties = new PartiesModel(database);
        MembersModel members = new MembersModel(database);
        // addParty returns the stored id, which the members below use as their party key.
        long gone = parties.addParty(new Party("Gone", "2026-01-01"));
        long kept = parties.addParty(new Party("Kept", "2026-01-02"));
        members.addMember(new Member("A", 1, gone));
        members.addMember(new Member("B", 2, kept));

        parties.removeParty(parties.getParty(gone));

        assertTrue(members.getMembers(gone).isEmpty());
        // The member of the other party survives, still named B.
        assertEquals("B", members.getMembers(kept).get(0).getName());
    }
}
