package beltavik.partycashcounter.model.database.models;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.PrimaryKey;

/**
 * A party with its title and its date as a yyyy-MM-dd string. A new party has id 0 until the
 * database gives it one.
 */
@Entity
public class Party {
    @PrimaryKey(autoGenerate = true)
    private long _id;
    private String title;
    private String date;

    public Party(long _id, String title, String date) {
        this._id = _id;
        this.title = title;
        this.date = date;
    }

    @Ignore
    public Party(String title, String date) {
        this(0, title, date);
    }

    public long get_id() {
        return _id;
    }

    public void set_id(long _id) {
        this._id = _id;
    }

    public String getTitle() {
        return title;
    }

    public String getDate() {
        return date;
    }
}
