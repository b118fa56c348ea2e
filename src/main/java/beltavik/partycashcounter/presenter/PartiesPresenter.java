/*
 * Connects the parties screen with PartiesModel. Requests for dialogs and toasts go to the
 * attached IPartiesView, while add, update, delete and lookup go through the model. attachView
 * must run before any method that touches the view, because those methods use the field directly
 * and detachView sets it to null. Add and update both reject an empty title with the same toast
 * before the model is reached.
 */
package beltavik.partycashcounter.presenter;

import android.widget.TextView;

import java.util.Date;

import beltavik.partycashcounter.model.PartiesModel;
import beltavik.partycashcounter.model.database.models.Party;
import beltavik.partycashcounter.view.interfaces.IPartiesView;

public class PartiesPresenter {
    private PartiesModel model;
    private IPartiesView view;

    private static final String ADD_PARTY_ERROR_EMPTY = "Title can't be empty!";
    private static final String ADD_PARTY_SUCCESS = "Party created!";
    private static final String EDIT_PARTY_SUCCESS = "Party saved!";

    public PartiesPresenter(PartiesModel model){
        this.model = model;
    }

    public void attachView(IPartiesView view){
        this.view = view;
    }

    public void detachView(){
        this.view = null;
    }

    public void showParties() {
        view.showParties(model.loadParties());
    }

    public void showCreatePartyDialog() {
        view.showCreatePartyDialog();
    }


    /**
     * title must be non-null, since isEmpty is called on it, and a title of spaces only still
     * passes.
     */
    public void addParty(String title, String date) {
        if (title.isEmpty()){
            view.showToast(ADD_PARTY_ERROR_EMPTY);
        } else {
            Party party = new Party(title, date);

            // The model returns the new id, and it is set on the party before the view gets it, so
            // later edit or delete requests from the list carry the stored row's id.
            long id = model.addParty(party);
            party.set_id(id);

            view.addParty(party);
            view.showToast(ADD_PARTY_SUCCESS);
        }
    }

    public void deleteParty(Party party){
        model.removeParty(party);
    }

    public Party getParty(long id){
        return model.getParty(id);
    }

    public void showEditPartyDialog(long id, String title, Date date, int position){
        view.showEditPartyDialog(id, title, date, position);
    }

    public void updateParty(long id, String title, String date, int listItemPos){
        if (title.isEmpty()){
            view.showToast(ADD_PARTY_ERROR_EMPTY);
        } else {
            Party party = new Party(id, title, date);

            model.updateParty(party);
            view.updateListItem(listItemPos);
            view.showToast(EDIT_PARTY_SUCCESS);
        }
    }

    public void showDeletePartyDialog(long id, String title, int pos) {
        view.showDeletePartyDialog(id, title, pos);
    }

    public void openMembersActivity(long partyId, TextView titleView, TextView dateView) {
        view.openMembersActivity(partyId, titleView, dateView);
    }
}
