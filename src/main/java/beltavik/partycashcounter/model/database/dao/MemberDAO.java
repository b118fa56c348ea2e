/*
 * Room data-access interface for Member rows. It reads one party's members in key order or one
 * member by key, and inserts, updates or deletes a single entity. MemberDAO_Impl carries out each
 * method.
 */
package beltavik.partycashcounter.model.database.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import java.util.List;

import beltavik.partycashcounter.model.database.models.Member;

@Dao
public interface MemberDAO {
    @Query("SELECT * FROM Member WHERE party = :partyId ORDER BY _id")
    List<Member> getMembers(long partyId);

    @Insert
    void insert(Member member);

    @Update
    void update(Member member);

    @Delete
    void delete(Member member);

    @Query("SELECT * FROM Member WHERE _id = :id")
    Member getMember(long id);
}
