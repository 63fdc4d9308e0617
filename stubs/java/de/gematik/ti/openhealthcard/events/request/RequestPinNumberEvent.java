/*
 * Stand-in for gematik's health-card library (de.gematik.ti), which no registry serves here.
 * Written from the calls of com.belbero.waas.egk; only the members it uses.
 */
package de.gematik.ti.openhealthcard.events.request;

/** Request for the PIN; the egk code only tells it apart by its type. */
public class RequestPinNumberEvent {
}
