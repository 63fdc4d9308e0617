/*
 * Derives a ConnectivityState from three flags that callers set directly and announces a changed
 * state to the app through a local broadcast. Callers update networkAvailable, connected and
 * initialized, then call updateState; state starts as NOT_INITIALIZED and holds the last value
 * recorded.
 */
package com.fenbevex.sobsa;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenbevex.sobsa.core.states.ConnectivityState;

import torremex.StringDecoderA;
import torremex.StringDecoderC;

public final class ConnectivityMonitor {
    public ConnectivityState state = ConnectivityState.NOT_INITIALIZED;
    public boolean networkAvailable;
    public boolean initialized;
    public boolean connected;
    public final Context context;

    public ConnectivityMonitor(Context context) {
        this.context = context;
    }

    public final void updateState() {
        int seed = StringDecoderA.startsWith();
        StringDecoderA.startsWith(seed * 4 % seed == 0 ? "" : StringDecoderC.toString(15, ""), 154);
        ConnectivityState newState;
        // Network availability outranks the other flags: with networkAvailable false the result is
        // NO_CONNECTION whatever connected and initialized say; with networkAvailable and
        // connected true but initialized false it is IDLE_OR_CONNECTING.
        if (!this.networkAvailable) {
            newState = ConnectivityState.NO_CONNECTION;
        } else if (this.connected) {
            newState = this.initialized ? ConnectivityState.CONNECTED : ConnectivityState.IDLE_OR_CONNECTING;
        } else {
            newState = ConnectivityState.NOT_INITIALIZED;
        }
        // An unchanged state is not recorded or broadcast again, so repeated calls with the same
        // flags send nothing.
        if (newState != this.state) {
            int seed2 = StringDecoderA.startsWith();
            String text = seed2 * 5 % seed2 == 0 ? ""
                    : StringDecoderC.toString(30, "");
            if (Integer.parseInt("") == 0) {
                StringDecoderA.startsWith(text, 162);
                newState.toString();
            }
            this.state = newState;
            Intent it = new Intent(LibraryNames.ACTION_CONNECTIVITY);
            it.putExtra(LibraryNames.EXTRA_STATE, newState);
            LocalBroadcastManager.getInstance(this.context).sendBroadcast(it);
        }
    }
}
