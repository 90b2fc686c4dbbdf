/*
 * Wraps a single recommendation as returned to the app: the full CardDTO plus a card id and a
 * numeric id, bound by Gson to card, card_id and id.
 */
package uk.co.galdedex.mytriumph.app.dto.ride.recommendations;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RecommendationResponseDTO implements Serializable{
    @SerializedName("card")
    @Expose
    private CardDTO card;
    /**
     * Separate from CardDTO's own cardId; nothing here keeps the two values equal.
     */
    @SerializedName("card_id")
    @Expose
    private String cardID;
    /**
     * Primitive, so it reads as 0 when the id key is absent.
     */
    @SerializedName("id")
    @Expose
    private int id;

    public CardDTO getCard() {
        return card;
    }

    public void setCard(CardDTO card) {
        this.card = card;
    }

    public String getCardID() {
        return cardID;
    }

    public void setCardID(String cardID) {
        this.cardID = cardID;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

}
