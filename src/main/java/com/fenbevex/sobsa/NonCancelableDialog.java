/*
 * Dialog that ignores the back key: onBackPressed is empty, so pressing back leaves it open.
 */
package com.fenbevex.sobsa;

import androidx.appcompat.app.AppCompatDialog;
import androidx.fragment.app.FragmentActivity;

public final class NonCancelableDialog extends AppCompatDialog {
    public NonCancelableDialog(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public final void onBackPressed() {
    }
}
