package com.fenbevex.sobsa;

import androidx.lifecycle.ViewModel;

public final class PinViewModel extends ViewModel {
    public String pin;
    public final SingleEventLiveData pinState = new SingleEventLiveData();

    public PinViewModel() {
        new SingleEventLiveData();
    }
}
