package beltavik.partycashcounter.view.interfaces;

import android.widget.TextView;

import java.util.Date;
import java.util.List;

import beltavik.partycashcounter.model.database.models.Party;

public interface IPartiesView {
    void showParties(List<Party> parties);
    void showCreatePartyDialog();
    void addParty(Party party);
    void showToast(String message);
    void showEditPartyDialog(long partyId, String oldName, Date oldDate, int position);
    void updateListItem(int position);
    /**
     * Takes the row's title and date views themselves, not only their text, alongside the party id
     * of the opened party.
     */
    void openMembersActivity(long partyId, TextView titleView, TextView dateView);
    void showDeletePartyDialog(long partyId, String partyName, int position);
    void showSnackbar(String message, String action, long partyId, int position);
}
