/*
 * Forwards party list, insert, delete, update and lookup calls directly to the party DAO of the
 * database given at construction; nothing is cached, so each call reaches the database.
 */
package beltavik.partycashcounter.model;

import java.util.List;

import beltavik.partycashcounter.model.database.Database;
import beltavik.partycashcounter.model.database.models.Party;

public class PartiesModel {
    private Database database;

    /**
     * Callback shape for delivering a loaded party list, though loadParties here returns its
     * result directly rather than through it.
     */
    interface LoadPartiesCallback {
        void onLoad(List<Party> list);
    }

    public PartiesModel(Database database) {
        this.database = database;
    }

    public List<Party> loadParties() {
        return this.database.getPartyDao().getParties();
    }

    public long addParty(Party party) {
        return this.database.getPartyDao().insert(party);
    }

    public void removeParty(Party party) {
        this.database.getPartyDao().delete(party);
    }

    public void updateParty(Party party) {
        this.database.getPartyDao().update(party);
    }

    public Party getParty(long partyId) {
        return this.database.getPartyDao().getParty(partyId);
    }
}
