/*
 * Stand-in for gematik's health-card library (de.gematik.ti), which no registry serves here.
 * Written from the calls of com.belbero.waas.egk; only the members it uses.
 */
package de.gematik.ti.healthcardaccess.operation;

/** Receives the outcome of a {@link ResultOperation}. */
public interface Subscriber<T> {
    void onSuccess(T value);

    void onError(Throwable t);
}
