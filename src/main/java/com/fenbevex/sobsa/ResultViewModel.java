package com.fenbevex.sobsa;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import torremex.StringDecoderA;
import torremex.StringDecoderB;
import torremex.StringDecoderC;

public final class ResultViewModel extends ViewModel {
    public final MutableLiveData resultLiveData = new MutableLiveData<>();

    public ResultViewModel() {
        int seed = StringDecoderA.nextSeed();
        StringDecoderA.decode(seed * 5 % seed == 0 ? ""
                : StringDecoderC.decode(16, ""), 342);
    }

    @Override
    public final void onCleared() {
        super.onCleared();
        int seed = StringDecoderB.nextSeed();
        StringDecoderB.decode(seed * 5 % seed == 0 ? "" : StringDecoderB.decode("", 111),
                118);
    }
}
