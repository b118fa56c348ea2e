/*
 * Shows one party's members in a RecyclerView and sends taps and delete requests to
 * MembersPresenter. Each request carries the row's id, name, value, the party id and the row's
 * position. Only setData, deleteMember, undoMember and the change observer alter the list. The
 * observer rereads a row from the presenter whenever the adapter reports that row changed.
 * Deleting drops the row from the list alone, and undo reads the member back by id and reinserts
 * it at the same position.
 */
package beltavik.partycashcounter.view.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import beltavik.partycashcounter.R;
import beltavik.partycashcounter.model.database.models.Member;
import beltavik.partycashcounter.presenter.MembersPresenter;

/**
 * One row per member of the party. A tap edits the member.
 */
public class MembersAdapter extends RecyclerView.Adapter<MembersAdapter.MemberViewHolder> {
    private final Context context;
    private final MembersPresenter presenter;
    private final long partyId;
    /**
     * Starts empty, so getItemCount is 0 until setData is called.
     */
    private List<Member> members = new ArrayList<>();

    public MembersAdapter(Context context, MembersPresenter presenter, long partyId) {
        this.context = context;
        this.presenter = presenter;
        this.partyId = partyId;

        // After an edit the activity only calls notifyItemChanged, so a changed row is read back
        // from the database before it is drawn again.
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                // notifyItemChanged(2) arrives here as positionStart 2 and itemCount 1, so only
                // index 2 is reread. A range of 3 starting at 1 rereads indexes 1, 2 and 3.
                for (int i = positionStart; i < positionStart + itemCount; i++) {
                    members.set(i, presenter.getMember(members.get(i).get_id()));
                }
            }
        });
    }

    public void setData(List<Member> members) {
        // The given list is kept, not copied, and deleteMember and undoMember change it in place,
        // so it must accept remove and add.
        this.members = members;
        notifyDataSetChanged();
    }

    public void deleteMemberRequest(int position) {
        // Reads the stored fields of the row at position for the presenter's delete dialog;
        // nothing in the list changes here.
        Member member = members.get(position);
        presenter.showDeleteMemberDialog(member.get_id(), member.getName(), member.getValue(), partyId, position);
    }

    public void deleteMember(int position) {
        // Removes the row from the list only. The stored member stays, and undoMember relies on
        // that to read it back.
        members.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Puts the still stored member back at its old position.
     */
    public void undoMember(int position, long memberId) {
        // A position equal to the list size appends, as ArrayList.add allows.
        members.add(position, presenter.getMember(memberId));
        notifyItemInserted(position);
    }

    @Override
    public MemberViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MemberViewHolder(LayoutInflater.from(context).inflate(R.layout.item_member, parent, false));
    }

    @Override
    public void onBindViewHolder(MemberViewHolder holder, int position) {
        Member member = members.get(position);
        holder.name.setText(member.getName());
        // String.valueOf prints a double with a decimal part, so a value of 50 shows as 50.0.
        holder.value.setText(String.valueOf(member.getValue()));
    }

    @Override
    public int getItemCount() {
        return members.size();
    }

    class MemberViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView value;

        MemberViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.member_name);
            value = itemView.findViewById(R.id.member_value);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read when the click happens, not when the row was bound, so
                    // it follows rows that moved after deletes or inserts.
                    int position = getAdapterPosition();
                    Member member = members.get(position);
                    presenter.showEditMemberDialog(member.get_id(), member.getName(), member.getValue(), partyId, position);
                }
            });
        }
    }
}
