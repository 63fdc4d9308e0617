package com.fenbevex.sobsa;

import android.view.View;

import com.fenbevex.sobsa.utils.FenbeVexServiceManager;

// Resolves the library's text keys against the translations the host app set.
public enum MessageResolver {
    INSTANCE, DEFAULT;

    public String resolve(String key) {
        return FenbeVexServiceManager.INSTANCE.translation(key);
    }

    public void applyToView(View view, String key) {
        view.setContentDescription(resolve(key));
    }
}
