/*
 * Stores and reads Member rows through a RoomDatabase. The constructor builds three statement
 * adapters for the writes, and one cursor reader serves both queries. Each write opens a
 * transaction, runs its adapter and then marks success. If the statement throws, success is never
 * marked and endTransaction rolls the write back. Insert and update share one binding routine that
 * fills columns 1 to 4 in table order, and update then binds the key once more for its WHERE
 * clause. Each query takes a pooled RoomSQLiteQuery, binds the key and hands the statement back to
 * the pool in a finally block.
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

import beltavik.partycashcounter.model.database.models.Member;

/**
 * Written by hand in the style of Room's generated code, like PartyDAO_Impl. Every value is bound
 * as a parameter.
 */
public class MemberDAO_Impl implements MemberDAO {
    private final RoomDatabase __db;
    /**
     * The three adapters are created once per DAO instance, and each pairs one SQL text with a
     * bind routine for a Member.
     */
    private final EntityInsertionAdapter<Member> __insertionAdapterOfMember;
    private final EntityDeletionOrUpdateAdapter<Member> __deletionAdapterOfMember;
    private final EntityDeletionOrUpdateAdapter<Member> __updateAdapterOfMember;

    public MemberDAO_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfMember = new EntityInsertionAdapter<Member>(__db) {
            @Override
            public String createQuery() {
                // nullif turns a bound id of 0 into NULL, so SQLite picks a new key for a member
                // made with the three-argument constructor. Any other id is inserted as given, and
                // OR ABORT makes a clash on that key throw.
                return "INSERT OR ABORT INTO `Member`(`_id`,`name`,`value`,`party`) VALUES (nullif(?, 0),?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Member value) {
                __bindMember(stmt, value);
            }
        };
        this.__deletionAdapterOfMember = new EntityDeletionOrUpdateAdapter<Member>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `Member` WHERE `_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Member value) {
                // Only the key is bound, so a Member carrying the right _id deletes that row
                // whatever its other fields hold.
                stmt.bindLong(1, value.get_id());
            }
        };
        this.__updateAdapterOfMember = new EntityDeletionOrUpdateAdapter<Member>(__db) {
            @Override
            public String createQuery() {
                // Parameters 1 to 4 set every column, including _id to its own value, and
                // parameter 5 is the WHERE key. An id that matches no row changes nothing.
                return "UPDATE OR ABORT `Member` SET `_id` = ?,`name` = ?,`value` = ?,`party` = ? WHERE `_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Member value) {
                __bindMember(stmt, value);
                // Example: a member with id 7 gives SET _id = 7, ... WHERE _id = 7, so the key
                // never moves.
                stmt.bindLong(5, value.get_id());
            }
        };
    }

    /**
     * Fills positions in the column order of both the INSERT and the UPDATE text: 1 _id, 2 name, 3
     * value, 4 party. Reordering either SQL string needs the same order here.
     */
    private static void __bindMember(SupportSQLiteStatement stmt, Member value) {
        stmt.bindLong(1, value.get_id());
        // A null name is bound as SQL NULL explicitly, because bindString rejects null.
        if (value.getName() == null) {
            stmt.bindNull(2);
        } else {
            stmt.bindString(2, value.getName());
        }
        stmt.bindDouble(3, value.getValue());
        stmt.bindLong(4, value.getParty());
    }

    @Override
    public void insert(Member member) {
        __db.beginTransaction();
        try {
            __insertionAdapterOfMember.insert(member);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void update(Member member) {
        __db.beginTransaction();
        try {
            // handle runs the UPDATE once for this member, and the count of affected rows it
            // produces is not passed on to the caller.
            __updateAdapterOfMember.handle(member);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void delete(Member member) {
        __db.beginTransaction();
        try {
            __deletionAdapterOfMember.handle(member);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public List<Member> getMembers(long partyId) {
        // acquire takes a statement from Room's pool, sized for one argument. __query releases it,
        // so the statement must not be touched after that call.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM Member WHERE party = ? ORDER BY _id", 1);
        _statement.bindLong(1, partyId);
        return __query(_statement);
    }

    @Override
    public Member getMember(long id) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM Member WHERE _id = ?", 1);
        _statement.bindLong(1, id);
        final List<Member> _result = __query(_statement);
        // An unknown id yields an empty list and so null. Because _id is the key, at most one row
        // can match.
        return _result.isEmpty() ? null : _result.get(0);
    }

    /**
     * Both queries use this reader. It builds a new Member for every cursor row, in the order the
     * SQL returns them.
     */
    private List<Member> __query(RoomSQLiteQuery _statement) {
        final Cursor _cursor = __db.query(_statement);
        try {
            // Column indexes are looked up by name once, before the loop. getColumnIndexOrThrow
            // throws IllegalArgumentException if the result lacks one of these columns.
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("_id");
            final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            final int _cursorIndexOfValue = _cursor.getColumnIndexOrThrow("value");
            final int _cursorIndexOfParty = _cursor.getColumnIndexOrThrow("party");
            // getCount only presizes the list. An empty result gives an empty list, never null.
            final List<Member> _result = new ArrayList<Member>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(new Member(_cursor.getLong(_cursorIndexOfId), _cursor.getString(_cursorIndexOfName), _cursor.getDouble(_cursorIndexOfValue), _cursor.getLong(_cursorIndexOfParty)));
            }
            return _result;
        } finally {
            // The cursor is closed and the statement released in finally, so the pooled query goes
            // back even when reading throws.
            _cursor.close();
            _statement.release();
        }
    }
}
