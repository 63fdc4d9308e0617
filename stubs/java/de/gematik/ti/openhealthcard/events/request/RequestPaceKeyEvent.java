/*
 * Stand-in for gematik's health-card library (de.gematik.ti), which no registry serves here.
 * Written from the calls of com.belbero.waas.egk; only the members it uses.
 */
package de.gematik.ti.openhealthcard.events.request;

import de.gematik.ti.cardreader.provider.api.card.ICard;
import de.gematik.ti.openhealthcard.events.response.entities.PaceKey;

/** Posted when a card is in the field: the app negotiates a PACE key with it and hands it back. */
public class RequestPaceKeyEvent {

    /** Takes the negotiated PACE key. */
    public interface ResponseListener {
        void handlePaceKey(PaceKey paceKey);
    }

    private final ICard card;
    private final ResponseListener responseListener;

    public RequestPaceKeyEvent(ICard card, ResponseListener responseListener) {
        this.card = card;
        this.responseListener = responseListener;
    }

    public ICard getCard() {
        return card;
    }

    public ResponseListener getResponseListener() {
        return responseListener;
    }
}
