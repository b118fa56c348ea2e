/*
 * Connects MembersModel to an IMembersView for the members of one party: it reads and writes
 * Member rows through the model and pushes lists, dialogs, toasts and a settle-up summary to the
 * view. The view field stays null until attachView, so every method that reaches the view must run
 * after it. Add and edit reject an empty name with a toast. Otherwise they write to the model
 * first and then refresh the view: add reloads the whole list, and edit redraws one position.
 * Delete touches only the model, because the view has already taken the row out of its list.
 */
package beltavik.partycashcounter.presenter;

import java.text.DecimalFormat;
import java.util.List;

import beltavik.partycashcounter.model.MembersModel;
import beltavik.partycashcounter.model.database.models.Member;
import beltavik.partycashcounter.view.interfaces.IMembersView;

public class MembersPresenter {
    private MembersModel model;
    private IMembersView view;

    /**
     * Edit uses this text too when its name is empty. A name of only spaces is not empty and is
     * accepted.
     */
    private static final String  ADD_MEMBER_ERROR_EMPTY = "Name can't be empty!";
    private static final String ADD_MEMBER_SUCCESS = "Member added!";
    private static final String EDIT_MEMBER_SUCCESS = "Member updated!";

    public MembersPresenter(MembersModel model){
        this.model = model;
    }

    public void attachView(IMembersView view){
        this.view = view;
    }

    /**
     * Splits the party's total evenly and reports, for each member, how far their value is from
     * that share.
     */
    public void showSummary(long partyId){
        List<Member> members = model.getMembers(partyId);
        // With zero members the loop below never runs, so the summary is empty whatever the
        // division gives.
        int amount = members.size();
        double sum = model.getSumOfMembers(members);

        // Rovnaký podiel na jedného člena
        double priceForSingleMember = sum/amount;

        // Example: values 30, 10 and 20 give sum 60 and share 20. The first member "should take 10
        // $", the second "should give 10 $" through Math.abs of -10, and the third "can do
        // nothing!". The "0.## $" pattern prints at most two decimals and drops trailing zeros, so
        // 2.5 prints as "2.5 $" and 1/3 as "0.33 $".
        StringBuilder summary = new StringBuilder();
        DecimalFormat decimalFormat = new DecimalFormat("0.## $");
        for (Member member: members) {
            if (member.getValue() > priceForSingleMember){
                summary.append("Member "+member.getName()+" should take "+decimalFormat.format(member.getValue()-priceForSingleMember)+"\n");
            } else if (member.getValue() < priceForSingleMember){
                summary.append("Member "+member.getName()+" should give "+decimalFormat.format(Math.abs(member.getValue()-priceForSingleMember))+"\n");
            } else {
                summary.append("Member "+member.getName()+" can do nothing!"+"\n");
            }
        }

        view.showSummary(summary.toString());
    }

    public void showMembers(long partyId){
        view.showMembers(model.getMembers(partyId));
    }

    public void showAddMemberDialog() {
        view.showAddMemberDialog();
    }

    public void showEditMemberDialog(long memberId, String name, double value, long partyId, int position){
        view.showEditMemberDialog(memberId, name, value, partyId, position);
    }

    public void showDeleteMemberDialog(long memberId, String name, double value, long partyId, int position){
        view.showDeleteMemberDialog(memberId, name, value, partyId, position);
    }

    public void addMember(String name, double value, long partyId) {
        if (name.isEmpty()){
            view.showToast(ADD_MEMBER_ERROR_EMPTY);
        } else {
            // After the insert the whole list is read again, so the view gets the new row as the
            // model stored it.
            model.addMember(new Member(name, value, partyId));

            showMembers(partyId);
            view.showToast(ADD_MEMBER_SUCCESS);
        }
    }

    public void editMember(long memberId, String name, double value, long partyId, int position) {
        if (name.isEmpty()){
            view.showToast(ADD_MEMBER_ERROR_EMPTY);
        } else {
            // The existing memberId is kept, so the update targets the stored row instead of
            // adding a new one.
            Member member = new Member(memberId, name, value, partyId);
            model.updateMember(member);
            // Only the row at position is redrawn; the list is not reloaded.
            view.updateMember(position);
            view.showToast(EDIT_MEMBER_SUCCESS);
        }
    }

    /**
     * Reads the member back by id and hands it to the model's delete. The view is not told,
     * because its row was removed before this is called.
     */
    public void deleteMember(long memberId) {
        model.deleteMember(model.getMember(memberId));
    }

    public Member getMember(long memberId){
        return model.getMember(memberId);
    }
}
