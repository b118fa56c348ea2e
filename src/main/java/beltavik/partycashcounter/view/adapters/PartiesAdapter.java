/*
 * Shows parties as cards and hands user actions to PartiesPresenter. A tap opens the members
 * screen with the party id and the card's title and date views, and a long press opens the edit
 * dialog. Delete requests go through showDeleteItemDialog. The list itself changes through
 * addParty, updateItem, deleteItem and undoItem. updateItem and undoItem reread the party from the
 * presenter by id, so the card shows what is stored.
 */
package beltavik.partycashcounter.view.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import beltavik.partycashcounter.R;
import beltavik.partycashcounter.model.database.models.Party;
import beltavik.partycashcounter.presenter.PartiesPresenter;

/**
 * One card per party. A tap opens the party, a long press edits it.
 */
public class PartiesAdapter extends RecyclerView.Adapter<PartiesAdapter.PartyViewHolder> {
    private final Context context;
    private final PartiesPresenter presenter;
    /**
     * Starts empty, and setData then keeps the caller's list without copying it. The add and
     * remove calls below change that list in place, so it must be mutable.
     */
    private List<Party> parties = new ArrayList<>();

    public PartiesAdapter(Context context, PartiesPresenter presenter) {
        this.context = context;
        this.presenter = presenter;
    }

    public void setData(List<Party> parties) {
        this.parties = parties;
        notifyDataSetChanged();
    }

    public void addParty(Party party) {
        parties.add(party);
        // Appends and announces the last index. For example, with one party shown, the new card
        // lands at index 1.
        notifyItemInserted(parties.size() - 1);
    }

    /**
     * Reloads the party at position from the database, so an edit shows.
     */
    public void updateItem(int position) {
        // The id comes from the old entry before it is replaced, so a row must still sit at that
        // position.
        parties.set(position, presenter.getParty(parties.get(position).get_id()));
        notifyItemChanged(position);
    }

    public void deleteItem(int position) {
        // Removes the card from the list only. The stored party stays, so undoItem can reread it.
        parties.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Puts the still stored party back at its old position.
     */
    public void undoItem(long id, int position) {
        // Unlike MembersAdapter.undoMember, the id comes first here. A position equal to the list
        // size appends.
        parties.add(position, presenter.getParty(id));
        notifyItemInserted(position);
    }

    public void showDeleteItemDialog(int position) {
        Party party = parties.get(position);
        // Only the id, title and position go to the dialog; the list stays as it is until
        // deleteItem.
        presenter.showDeletePartyDialog(party.get_id(), party.getTitle(), position);
    }

    @Override
    public PartyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PartyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_party, parent, false));
    }

    @Override
    public void onBindViewHolder(PartyViewHolder holder, int position) {
        Party party = parties.get(position);
        holder.title.setText(party.getTitle());
        holder.date.setText(party.getDate());
    }

    @Override
    public int getItemCount() {
        return parties.size();
    }

    class PartyViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView date;

        PartyViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.party_title);
            date = itemView.findViewById(R.id.party_date);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The card's own title and date views are passed along with the id.
                    presenter.openMembersActivity(parties.get(getAdapterPosition()).get_id(), title, date);
                }
            });
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    int position = getAdapterPosition();
                    Party party = parties.get(position);
                    // The stored yyyy-MM-dd text is parsed back into a Date for the dialog.
                    // Parsing with a ParsePosition starts at index 0 and does not throw.
                    presenter.showEditPartyDialog(party.get_id(), party.getTitle(),
                            new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(party.getDate(), new ParsePosition(0)), position);
                    // Returning true marks the long press as handled, so no ordinary click follows
                    // it.
                    return true;
                }
            });
        }
    }
}
