/*
 * An id-name pair for a party, fixed at construction.
 */
package app.raldano.com.dataentryapp.Model;

// A party from the party master.
public class PartyModel {
    private int partyID;
    private String partyName;

    public PartyModel(int partyID, String partyName) {
        this.partyID = partyID;
        this.partyName = partyName;
    }

    public int getPartyID() {
        return partyID;
    }

    public String getPartyName() {
        return partyName;
    }
}
