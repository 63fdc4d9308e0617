package com.fenbevex.sobsa;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import torremex.StringDecoderB;

// The message dialog (headline, text and a spinner; texts are keys of the host app's translations) that stands while the library waits for its server.
public final class Dispatcher extends BaseDialog {
    // It stays at least this long, so that it does not only flash up.
    public static final long MIN_SHOWN_MILLIS = 1000L;

    public final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_fragment_2fa_ongoing_verification, container, false);
        Bundle args = requireArguments();
        MessageResolver resolver = MessageResolver.INSTANCE;
        TextView headline = view.findViewById(R.id.headline);
        headline.setText(resolver.resolve(args.getString(StringDecoderB.endsWith("", -14))));
        TextView text = view.findViewById(R.id.text);
        text.setText(resolver.resolve(args.getString(StringDecoderB.endsWith("", 94))));
        return view;
    }

    // Runs the action once the dialog, shown at shownAt, has stood its minimum time.
    public final void runAfterShown(long shownAt, Runnable action) {
        handler.postDelayed(action, Math.max(0L, shownAt + MIN_SHOWN_MILLIS - System.currentTimeMillis()));
    }
}
