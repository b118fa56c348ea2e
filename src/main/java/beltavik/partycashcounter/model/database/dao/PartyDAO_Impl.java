/*
 * Stores Party rows the same way MemberDAO_Impl stores members: statement adapters built in the
 * constructor, a transaction around each write, and one shared cursor reader for both queries.
 * Unlike the member insert, the party insert reports the key the database chose. The tests use
 * that key to address a party they created with id 0. Title and date travel as plain strings, and
 * a null value is kept as SQL NULL.
 */
package beltavik.partycashcounter.model.database.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import beltavik.partycashcounter.model.database.models.Party;

/**
 * Written by hand in the style of Room's generated code, since Room's annotation processor does not
 * run beside the committed Database_Impl. Every value is bound as a parameter.
 */
public class PartyDAO_Impl implements PartyDAO {
    private final RoomDatabase __db;
    private final EntityInsertionAdapter<Party> __insertionAdapterOfParty;
    private final EntityDeletionOrUpdateAdapter<Party> __deletionAdapterOfParty;
    private final EntityDeletionOrUpdateAdapter<Party> __updateAdapterOfParty;

    public PartyDAO_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfParty = new EntityInsertionAdapter<Party>(__db) {
            @Override
            public String createQuery() {
                // nullif lets an id of 0 take the next AUTOINCREMENT value.
                return "INSERT OR ABORT INTO `Party`(`_id`,`title`,`date`) VALUES (nullif(?, 0),?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Party value) {
                __bindParty(stmt, value);
            }
        };
        this.__deletionAdapterOfParty = new EntityDeletionOrUpdateAdapter<Party>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `Party` WHERE `_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Party value) {
                // Only the key is bound. The removal of the party's members comes from the Member
                // foreign key's cascade, not from this statement.
                stmt.bindLong(1, value.get_id());
            }
        };
        this.__updateAdapterOfParty = new EntityDeletionOrUpdateAdapter<Party>(__db) {
            @Override
            public String createQuery() {
                // Parameters 1 to 3 rewrite every column, the key with its own value, and
                // parameter 4 picks the row by that same key.
                return "UPDATE OR ABORT `Party` SET `_id` = ?,`title` = ?,`date` = ? WHERE `_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Party value) {
                __bindParty(stmt, value);
                // Example: a party with id 3 gives SET _id = 3, ... WHERE _id = 3.
                stmt.bindLong(4, value.get_id());
            }
        };
    }

    /**
     * Both SQL texts fix this order: 1 _id, 2 title, 3 date.
     */
    private static void __bindParty(SupportSQLiteStatement stmt, Party value) {
        stmt.bindLong(1, value.get_id());
        if (value.getTitle() == null) {
            stmt.bindNull(2);
        } else {
            stmt.bindString(2, value.getTitle());
        }
        // The date string is stored exactly as given; this layer does not check its format.
        if (value.getDate() == null) {
            stmt.bindNull(3);
        } else {
            stmt.bindString(3, value.getDate());
        }
    }

    @Override
    public long insert(Party party) {
        __db.beginTransaction();
        try {
            // insertAndReturnId gives the rowid of the new row. For a party built with id 0 that
            // is the key SQLite assigned, for example 1 for the first party in an empty table.
            long _result = __insertionAdapterOfParty.insertAndReturnId(party);
            __db.setTransactionSuccessful();
            // The value is returned inside try, so finally still ends the transaction after
            // success has been marked, and the insert is committed.
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void update(Party party) {
        __db.beginTransaction();
        try {
            __updateAdapterOfParty.handle(party);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void delete(Party party) {
        __db.beginTransaction();
        try {
            __deletionAdapterOfParty.handle(party);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public List<Party> getParties() {
        // This query has no parameters, so the pooled statement is acquired with an argument count
        // of 0.
        return __query(RoomSQLiteQuery.acquire("SELECT * FROM Party ORDER BY _id", 0));
    }

    @Override
    public Party getParty(long id) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM Party WHERE _id = ?", 1);
        _statement.bindLong(1, id);
        final List<Party> _result = __query(_statement);
        // Returns null when no party has that id, for instance after it was deleted.
        return _result.isEmpty() ? null : _result.get(0);
    }

    private List<Party> __query(RoomSQLiteQuery _statement) {
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("_id");
            final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
            final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
            // As in the member reader, getCount only presizes the list, and an empty table returns
            // an empty list.
            final List<Party> _result = new ArrayList<Party>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(new Party(_cursor.getLong(_cursorIndexOfId), _cursor.getString(_cursorIndexOfTitle), _cursor.getString(_cursorIndexOfDate)));
            }
            return _result;
        } finally {
            // Closing the cursor and releasing the statement in finally returns the pooled query
            // even if a column lookup throws.
            _cursor.close();
            _statement.release();
        }
    }
}
