/*
 * Room entity for one member row, tied to a Party through the party column. The index on that
 * column serves lookups of a party's members and the cascade when a party is deleted.
 */
package beltavik.partycashcounter.model.database.models;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.ForeignKey;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.Index;
import android.arch.persistence.room.PrimaryKey;

/**
 * A member of one party and the value that the member paid in. Deleting the party deletes its
 * members.
 */
@Entity(foreignKeys = @ForeignKey(entity = Party.class, parentColumns = "_id", childColumns = "party", onDelete = ForeignKey.CASCADE),
        indices = @Index("party"))
public class Member {
    /**
     * 0 means the member is not stored yet; the insert turns it into a new key.
     */
    @PrimaryKey(autoGenerate = true)
    private long _id;
    private String name;
    private double value;
    private long party;

    public Member(long _id, String name, double value, long party) {
        this._id = _id;
        this.name = name;
        this.value = value;
        this.party = party;
    }

    /**
     * Creates new members with id 0. The object keeps that 0 after insert, because Member has no
     * setter for it.
     */
    @Ignore
    public Member(String name, double value, long party) {
        this(0, name, value, party);
    }

    public long get_id() {
        return _id;
    }

    public String getName() {
        return name;
    }

    public double getValue() {
        return value;
    }

    public long getParty() {
        return party;
    }
}
