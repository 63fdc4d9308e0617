package com.fenbevex.sobsa;

import androidx.fragment.app.Fragment;

// The PIN step of the library's enrollment screens.
public final class PinHandler extends Fragment {
}
