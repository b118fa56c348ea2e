/*
 * Declares the Room database that holds the Party and Member tables, names its file and schema
 * version, and exposes one abstract getter per DAO, which the concrete subclass implements so the
 * models can reach each table.
 */
package beltavik.partycashcounter.model.database;

import android.arch.persistence.room.RoomDatabase;

import beltavik.partycashcounter.model.database.dao.MemberDAO;
import beltavik.partycashcounter.model.database.dao.PartyDAO;
import beltavik.partycashcounter.model.database.models.Member;
import beltavik.partycashcounter.model.database.models.Party;

/**
 * Changing DB_VERSION needs a migration to match.
 */
@android.arch.persistence.room.Database(entities = {Party.class, Member.class}, version = Database.DB_VERSION, exportSchema = false)
public abstract class Database extends RoomDatabase {
    public static final String DB_NAME = "partycashtracker_beltavik";
    public static final int DB_VERSION = 1;

    public abstract MemberDAO getMemberDao();

    public abstract PartyDAO getPartyDao();
}
