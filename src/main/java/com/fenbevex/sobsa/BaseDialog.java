package com.fenbevex.sobsa;

import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

// The library's dialogs: neither the back key nor a touch outside closes them, only their own buttons or the library.
public abstract class BaseDialog extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        setCancelable(false);
        return new NonCancelableDialog(requireActivity());
    }
}
