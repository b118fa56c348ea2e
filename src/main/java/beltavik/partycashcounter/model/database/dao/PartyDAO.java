/*
 * Room data-access interface for Party rows. It reads all parties in key order or one party by
 * key, and inserts, updates or deletes a single entity. Insert returns the new row id, and
 * PartyDAO_Impl supplies each method.
 */
package beltavik.partycashcounter.model.database.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import java.util.List;

import beltavik.partycashcounter.model.database.models.Party;

@Dao
public interface PartyDAO {
    @Query("SELECT * FROM Party ORDER BY _id")
    List<Party> getParties();

    @Insert
    long insert(Party party);

    @Update
    void update(Party party);

    @Delete
    void delete(Party party);

    @Query("SELECT * FROM Party WHERE _id = :id")
    Party getParty(long id);
}
