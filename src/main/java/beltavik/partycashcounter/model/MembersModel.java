/*
 * Forwards member reads and writes straight to the member DAO of the database given at
 * construction, one DAO call per method, and adds a plain in-memory total of member values.
 */
package beltavik.partycashcounter.model;

import java.util.List;

import beltavik.partycashcounter.model.database.Database;
import beltavik.partycashcounter.model.database.models.Member;

public class MembersModel {
    private Database database;

    public MembersModel(Database database) {
        this.database = database;
    }

    public List<Member> getMembers(long partyId) {
        return database.getMemberDao().getMembers(partyId);
    }

    public void addMember(Member member) {
        database.getMemberDao().insert(member);
    }

    public void updateMember(Member member) {
        database.getMemberDao().update(member);
    }

    public void deleteMember(Member member) {
        database.getMemberDao().delete(member);
    }

    public Member getMember(long memberId) {
        return database.getMemberDao().getMember(memberId);
    }

    /**
     * Adds getValue of each member in list order with no rounding; an empty list yields 0.0, and a
     * null list throws NullPointerException.
     */
    public double getSumOfMembers(List<Member> members) {
        double sum = 0.0;
        for (Member member : members) {
            sum += member.getValue();
        }
        return sum;
    }
}
