/*
 * Declares the Room database that holds the Party and Member tables at schema version 1, and
 * exposes one DAO for each table.
 */
package beltavik.partycashcounter.model.database;

import android.arch.persistence.room.RoomDatabase;

import beltavik.partycashcounter.model.database.dao.MemberDAO;
import beltavik.partycashcounter.model.database.dao.PartyDAO;
import beltavik.partycashcounter.model.database.models.Member;
import beltavik.partycashcounter.model.database.models.Party;

/**
 * DB_VERSION below repeats this annotation's version 1, so the two must change together; with
 * exportSchema false, Room writes no schema file.
 */
@android.arch.persistence.room.Database(entities = {Party.class, Member.class}, version = 1, exportSchema = false)
public abstract class Database extends RoomDatabase {
    public static final String DB_NAME = "partycashtracker_beltavik";
    public static final int DB_VERSION = 1;

    public abstract MemberDAO getMemberDao();

    public abstract PartyDAO getPartyDao();
}
