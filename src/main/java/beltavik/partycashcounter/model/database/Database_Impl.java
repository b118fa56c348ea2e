/*
 * Implements the abstract database on Room: its open helper creates the Party and Member tables,
 * an index and Room's master table on first creation, turns on foreign keys at every open, and
 * checks the schema after migrations. DAO instances are built lazily and shared. clearAllTables
 * empties both tables in one transaction, handles foreign keys by API level, then checkpoints and
 * compacts the file.
 */
package beltavik.partycashcounter.model.database;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;
import android.os.Build;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

import beltavik.partycashcounter.model.database.dao.MemberDAO;
import beltavik.partycashcounter.model.database.dao.MemberDAO_Impl;
import beltavik.partycashcounter.model.database.dao.PartyDAO;
import beltavik.partycashcounter.model.database.dao.PartyDAO_Impl;

public class Database_Impl extends Database {
    /**
     * Volatile, so a thread reading outside the lock sees a fully built DAO instance.
     */
    private volatile MemberDAO _memberDAO;
    private volatile PartyDAO _partyDAO;

    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The delegate carries DB_VERSION, and the two hash strings let RoomOpenHelper compare the
        // schema identity stored in the file with this one on open.
        return configuration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(DB_VERSION) {
            public void createAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("CREATE TABLE IF NOT EXISTS `Party` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT, `date` TEXT)");
                // Once foreign keys are on, Member.party must name an existing Party row, and
                // deleting a Party removes its Members through ON DELETE CASCADE.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `Member` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `value` REAL NOT NULL, `party` INTEGER NOT NULL, FOREIGN KEY(`party`) REFERENCES `Party`(`_id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                _db.execSQL("CREATE  INDEX `index_Member_party` ON `Member` (`party`)");
                // The master table keeps one row holding the identity hash, matching the first
                // hash given to RoomOpenHelper, which later opens read back.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"377b5450efcbbecfac4bafc809582fd8\")");
            }

            public void dropAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("DROP TABLE IF EXISTS `Party`");
                _db.execSQL("DROP TABLE IF EXISTS `Member`");
            }

            // Runs the registered callbacks only when the file is first created; mCallbacks is
            // null-checked because none may have been added.
            protected void onCreate(SupportSQLiteDatabase _db) {
                if (Database_Impl.this.mCallbacks != null) {
                    for (RoomDatabase.Callback onCreate : Database_Impl.this.mCallbacks) {
                        onCreate.onCreate(_db);
                    }
                }
            }

            public void onOpen(SupportSQLiteDatabase _db) {
                Database_Impl.this.mDatabase = _db;
                _db.execSQL("PRAGMA foreign_keys = ON");
                Database_Impl.this.internalInitInvalidationTracker(_db);
                if (Database_Impl.this.mCallbacks != null) {
                    for (RoomDatabase.Callback onOpen : Database_Impl.this.mCallbacks) {
                        onOpen.onOpen(_db);
                    }
                }
            }

            // Compares the expected columns, foreign key and index of each table with what
            // TableInfo.read finds; Party is checked first, and a mismatch throws
            // IllegalStateException showing both, so a faulty migration fails at open.
            protected void validateMigration(SupportSQLiteDatabase _db) {
                HashMap<String, TableInfo.Column> _columnsParty = new HashMap<>(3);
                _columnsParty.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1));
                _columnsParty.put("title", new TableInfo.Column("title", "TEXT", false, 0));
                _columnsParty.put("date", new TableInfo.Column("date", "TEXT", false, 0));
                TableInfo _infoParty = new TableInfo("Party", _columnsParty, new HashSet<>(0), new HashSet<>(0));
                TableInfo _existingParty = TableInfo.read(_db, "Party");
                if (_infoParty.equals(_existingParty)) {
                    HashMap<String, TableInfo.Column> _columnsMember = new HashMap<>(4);
                    _columnsMember.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1));
                    _columnsMember.put("name", new TableInfo.Column("name", "TEXT", false, 0));
                    _columnsMember.put("value", new TableInfo.Column("value", "REAL", true, 0));
                    _columnsMember.put("party", new TableInfo.Column("party", "INTEGER", true, 0));
                    HashSet<TableInfo.ForeignKey> _foreignKeysMember = new HashSet<>(1);
                    // Arguments run referenced table, ON DELETE, ON UPDATE, then local and
                    // referenced columns, matching the CREATE TABLE clause.
                    _foreignKeysMember.add(new TableInfo.ForeignKey("Party", "CASCADE", "NO ACTION", Arrays.asList("party"), Arrays.asList("_id")));
                    HashSet<TableInfo.Index> _indicesMember = new HashSet<>(1);
                    _indicesMember.add(new TableInfo.Index("index_Member_party", false, Arrays.asList("party")));
                    TableInfo _infoMember = new TableInfo("Member", _columnsMember, _foreignKeysMember, _indicesMember);
                    TableInfo _existingMember = TableInfo.read(_db, "Member");
                    if (!_infoMember.equals(_existingMember)) {
                        throw new IllegalStateException("Migration didn't properly handle Member(beltavik.partycashcounter.model.database.models.Member).\n Expected:\n"
                                + _infoMember + "\n Found:\n" + _existingMember);
                    }
                    return;
                }
                throw new IllegalStateException("Migration didn't properly handle Party(beltavik.partycashcounter.model.database.models.Party).\n Expected:\n"
                        + _infoParty + "\n Found:\n" + _existingParty);
            }
        }, "377b5450efcbbecfac4bafc809582fd8", "fdfa8e5bef6a6bf4dca8f868a6c22204")).build());
    }

    protected InvalidationTracker createInvalidationTracker() {
        // Lets observers of queries on Party or Member be told after writes to either table.
        return new InvalidationTracker(this, "Party", "Member");
    }

    public void clearAllTables() {
        super.assertNotMainThread();
        SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        boolean supportsDeferForeignKeys = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
        try {
            if (!supportsDeferForeignKeys) {
                _db.execSQL("PRAGMA foreign_keys = FALSE");
            }
            super.beginTransaction();
            if (supportsDeferForeignKeys) {
                _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
            }
            _db.execSQL("DELETE FROM `Party`");
            _db.execSQL("DELETE FROM `Member`");
            super.setTransactionSuccessful();
        } finally {
            // Ends the transaction, rolling back if setTransactionSuccessful was not reached, and
            // restores enforcement on old devices even when a delete throws.
            super.endTransaction();
            if (!supportsDeferForeignKeys) {
                _db.execSQL("PRAGMA foreign_keys = TRUE");
            }
            // The full checkpoint moves WAL pages into the main file; VACUUM, which SQLite rejects
            // inside a transaction, then runs only when none is open.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    /**
     * Double-checked locking: the volatile read skips the lock once set, and the recheck inside
     * synchronized makes concurrent first calls share one PartyDAO_Impl.
     */
    public PartyDAO getPartyDao() {
        if (this._partyDAO != null) {
            return this._partyDAO;
        }
        synchronized (this) {
            if (this._partyDAO == null) {
                this._partyDAO = new PartyDAO_Impl(this);
            }
            return this._partyDAO;
        }
    }

    /**
     * Same lazy single-instance pattern as getPartyDao, locking on this same database object.
     */
    public MemberDAO getMemberDao() {
        if (this._memberDAO != null) {
            return this._memberDAO;
        }
        synchronized (this) {
            if (this._memberDAO == null) {
                this._memberDAO = new MemberDAO_Impl(this);
            }
            return this._memberDAO;
        }
    }
}
