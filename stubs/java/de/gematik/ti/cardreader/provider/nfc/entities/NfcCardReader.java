/*
 * Stand-in for gematik's health-card library (de.gematik.ti), which no registry serves here.
 * Written from the calls of com.belbero.waas.egk; only the members it uses.
 */
package de.gematik.ti.cardreader.provider.nfc.entities;

import android.app.Activity;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;

import de.gematik.ti.cardreader.provider.api.card.ICard;
import de.gematik.ti.healthcard.control.events.healthcard.present.Egk21HealthCardPresentEvent;
import de.gematik.ti.healthcardaccess.HealthCard;
import de.gematik.ti.healthcardaccess.exceptions.runtime.BasicChannelException;
import de.gematik.ti.openhealthcard.events.request.RequestPaceKeyEvent;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;

/**
 * NFC card reader in reader mode. A discovered ISO-DEP tag becomes the current card; a
 * {@link RequestPaceKeyEvent} asks for its PACE key, and once the key is handed back an
 * {@link Egk21HealthCardPresentEvent} carries the health card.
 */
public class NfcCardReader implements NfcAdapter.ReaderCallback {
    private static final int READER_FLAGS =
            NfcAdapter.FLAG_READER_NFC_A | NfcAdapter.FLAG_READER_NFC_B | NfcAdapter.FLAG_READER_SKIP_NDEF_CHECK;
    private static final int TIMEOUT_MS = 5000;

    private final NfcAdapter adapter;
    private ICard card;

    public NfcCardReader(NfcAdapter adapter, Activity activity) {
        this.adapter = adapter;
        initialize();
    }

    /** Prepares the reader; subclasses may defer this to {@link #updateActivity(Activity)}. */
    public void initialize() {
    }

    /** Puts the adapter in reader mode for the given activity. */
    public void updateActivity(Activity activity) {
        adapter.enableReaderMode(activity, this, READER_FLAGS, null);
    }

    @Override
    public void onTagDiscovered(Tag tag) {
        IsoDep isoDep = IsoDep.get(tag);
        if (isoDep == null) {
            return;
        }
        try {
            isoDep.connect();
            isoDep.setTimeout(TIMEOUT_MS);
        } catch (IOException e) {
            throw new BasicChannelException("Could not connect to the card", e);
        }
        ICard discovered = commandApdu -> {
            try {
                return isoDep.transceive(commandApdu);
            } catch (IOException e) {
                throw new BasicChannelException("Card communication failed", e);
            }
        };
        card = discovered;
        EventBus.getDefault().post(new RequestPaceKeyEvent(discovered, paceKey ->
                EventBus.getDefault().post(new Egk21HealthCardPresentEvent(new HealthCard(discovered)))));
    }

    /** Forgets the current card, e.g. after it left the field. */
    public void removeCard() {
        card = null;
    }
}
