package com.fenbevex.sobsa;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

public interface Authenticator {
    void authenticate(@NonNull FragmentActivity activity, @NonNull String title, @NonNull String subtitle, @NonNull String description, @NonNull CipherHandler callback);

    boolean isEnrolled();

    void cancel();

    void setCallback(@NonNull CipherHandler callback);

    boolean isAvailable();
}
