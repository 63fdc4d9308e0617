/*
 * Stand-in for gematik's health-card library (de.gematik.ti), which no registry serves here.
 * Written from the calls of com.belbero.waas.egk; only the members it uses.
 */
package de.gematik.ti.healthcardaccess.operation;

import java.util.concurrent.Callable;

/** A deferred card operation: it runs when subscribed and reports its value or error. */
public class ResultOperation<T> {
    private final Callable<T> operation;

    public ResultOperation(Callable<T> operation) {
        this.operation = operation;
    }

    public void subscribe(Subscriber<T> subscriber) {
        T value;
        try {
            value = operation.call();
        } catch (Throwable t) {
            subscriber.onError(t);
            return;
        }
        subscriber.onSuccess(value);
    }
}
