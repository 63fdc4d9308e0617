/*
 * Stand-in for gematik's health-card library (de.gematik.ti), which no registry serves here.
 * Written from the calls of com.belbero.waas.egk; only the members it uses.
 */
package de.gematik.ti.healthcard.control.events.healthcard.present;

import de.gematik.ti.healthcardaccess.IHealthCard;

/** Posted once an eGK G2.1 is in the field and its trusted channel stands. */
public class Egk21HealthCardPresentEvent {
    private final IHealthCard healthCard;

    public Egk21HealthCardPresentEvent(IHealthCard healthCard) {
        this.healthCard = healthCard;
    }

    public IHealthCard getHealthCard() {
        return healthCard;
    }
}
