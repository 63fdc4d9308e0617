/*
 * LiveData that hands each set or posted value to one observation at most: setValue and postValue
 * raise pending, and the wrapper registered in observe forwards a change only if it clears pending
 * first. With several observers only the first to run receives a value, and a late observer gets
 * the stored value only if no one has consumed it yet.
 */
package com.fenbevex.sobsa;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import torremex.StringDecoderC;

import java.util.concurrent.atomic.AtomicBoolean;

public final class SingleEventLiveData extends MutableLiveData {
    public final AtomicBoolean pending = new AtomicBoolean(false);

    @Override
    public final void observe(LifecycleOwner owner, Observer observer) {
        int seed = StringDecoder.randomInt();
        String.format(StringDecoder.decode(206, seed * 3 % seed != 0 ? StringDecoderC.toString(27, "") : ""),
                observer.getClass().getSimpleName());
        if (hasActiveObservers()) {
            int seed2 = StringDecoder.randomInt();
            String.format(StringDecoder.decode(194,
                    seed2 * 2 % seed2 != 0
                    ? StringDecoderC.toString(102, "")
                    : ""),
                    observer.getClass().getSimpleName());
        }
        // Deliver each value to at most one pending observation
        super.observe(owner, data -> {
            if (this.pending.compareAndSet(true, false)) {
                observer.onChanged(data);
            }
        });
    }

    @Override
    public final void postValue(Object value) {
        // The flag is raised before posting, so it is already set when the main thread dispatches
        // the value.
        this.pending.set(true);
        super.postValue(value);
    }

    @Override
    public final void setValue(Object value) {
        this.pending.set(true);
        super.setValue(value);
    }
}
