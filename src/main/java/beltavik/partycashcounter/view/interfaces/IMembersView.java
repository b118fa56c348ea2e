/*
 * Declares what a members screen must offer: showing the member list and a summary text, dialogs
 * for adding, editing and deleting members, short messages, and refreshing one row by position.
 */
package beltavik.partycashcounter.view.interfaces;

import java.util.List;

import beltavik.partycashcounter.model.database.models.Member;

public interface IMembersView {
    void showMembers(List<Member> members);
    void showSummary(String summary);
    void showAddMemberDialog();
    void showToast(String message);
    void showSnackbar(String message, String action, long memberId, int position);
    /**
     * Edit and delete dialogs take the member's current name and value, its party id and its list
     * position, so the screen needs no lookup of its own.
     */
    void showEditMemberDialog(long memberId, String name, double value, long partyId, int position);
    void showDeleteMemberDialog(long memberId, String memberName, double value, long partyId, int position);
    void updateMember(int position);
}
