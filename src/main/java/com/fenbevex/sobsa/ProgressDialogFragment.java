package com.fenbevex.sobsa;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

// A spinner alone, while the library works.
public final class ProgressDialogFragment extends BaseDialog {
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_fragment_2fa_ongoing_verification, container, false);
    }
}
