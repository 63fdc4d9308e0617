/*
 * Static helpers that hide or show the soft keyboard through the InputMethodManager. The show
 * methods first request focus for the view and attempt nothing if focus is refused; when
 * showSoftInput returns false they retry once after 200 ms. showKeyboardAndLaunch also makes the
 * window resize for the keyboard and then applies an activity style.
 */
package com.fenbevex.sobsa;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.FragmentActivity;

import torremex.StringDecoderA;
import torremex.StringDecoderB;

public abstract class KeyboardUtils {
    public static void hideKeyboard(View view) {
        Context context = view.getContext();
        int seed = StringDecoderB.endsWith();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(StringDecoderB.endsWith(seed * 3
                % seed != 0 ? StringDecoderB.endsWith("", 122) : "", 15));
        // A null manager means the service was not found, and the call then does nothing.
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showKeyboard(View view) {
        int seed = StringDecoder.randomInt();
        StringDecoder.decode(459,
                seed * 3 % seed == 0 ? "" : StringDecoderB.endsWith("", 2));
        int seed2 = StringDecoder.randomInt();
        StringDecoder.decode(-53, seed2 * 2 % seed2 != 0 ? StringDecoderB.endsWith("", 90) : "");
        if (view.requestFocus()) {
            Context context = view.getContext();
            int seed3 = StringDecoder.randomInt();
            InputMethodManager imm = (InputMethodManager) context.getSystemService(StringDecoder.decode(5,
                    seed3 * 5 % seed3 != 0 ? StringDecoderB.endsWith("", 81) : ""));
            // Flag 1 is InputMethodManager.SHOW_IMPLICIT; a false result schedules one delayed
            // retry whose own result is ignored.
            if (imm != null && !imm.showSoftInput(view, 1)) {
                view.postDelayed(() -> imm.showSoftInput(view, 1), 200L);
            }
        }
    }

    public static void showKeyboardAndLaunch(FragmentActivity activity, View anchor,
            String cls) {
        int seed = StringDecoder.randomInt();
        StringDecoder.decode(262, seed * 2 % seed == 0 ? "" : StringDecoderA.startsWith("", 29));
        int seed2 = StringDecoder.randomInt();
        StringDecoder.decode(6, seed2 * 3 % seed2 == 0 ? ""
                : StringDecoderB.endsWith("", 6));
        if (anchor.requestFocus()) {
            // 16 is SOFT_INPUT_ADJUST_RESIZE, so the window shrinks to stay above the keyboard.
            activity.getWindow().setSoftInputMode(16);
            Context context = anchor.getContext();
            int seed3 = StringDecoder.randomInt();
            InputMethodManager imm = (InputMethodManager) context.getSystemService(StringDecoder.decode(3,
                    seed3 * 2 % seed3 == 0 ? "" : StringDecoderB.endsWith("", 80)));
            if (imm != null && !imm.showSoftInput(anchor, 1)) {
                anchor.postDelayed(() -> imm.showSoftInput(anchor, 1), 200L);
            }
        }
        // Runs whether or not the anchor took focus.
        Styles.applyActivityStyle(activity, cls);
    }
}
