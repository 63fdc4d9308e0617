/*
 * Gives typed access to the views of the SMS TAN verification layout, which holds the code input
 * field, its wrapping input layout, and the continue, resend and choose-another-method controls.
 * Callers obtain an instance through inflate, which inflates the layout and hands its top view to
 * bind, or through bind on a view that is already inflated. bind checks ten required children in
 * turn and throws with the id name of the first one it cannot find.
 */
package com.belbero.waas.sms.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.belbero.waas.sms.R;
import com.belbero.waas.ui.pinfield.animations.LoaderButton;

/**
 * Instances are immutable holders of view references. Each field is assigned once by the private
 * constructor, which only bind calls.
 */
public final class ActivitySmsTanVerifyBinding implements ViewBinding {
    public final MaterialButton btnChooseAnotherMethod;
    public final LoaderButton btnContinueSmsVerify;
    public final TextView btnResendButton;
    public final TextInputEditText etOtp;
    /**
     * The top ScrollView, exposed through getRoot. The public root field is a separate
     * ConstraintLayout child with the id root.
     */
    private final ScrollView rootView;
    public final ConstraintLayout root;
    public final TextInputLayout tilOtp;
    public final TextView tvDescription;
    public final TextView tvDescription2;
    public final TextView tvPhoneNumber;
    public final TextView tvTitle;

    /**
     * Narrows the interface's View return type to ScrollView, so callers need no cast.
     */
    @Override // androidx.viewbinding.ViewBinding
    public ScrollView getRoot() {
        return this.rootView;
    }

    /**
     * Receives references that bind has already null-checked, and stores them without further
     * checks.
     */
    private ActivitySmsTanVerifyBinding(ScrollView rootView, MaterialButton btnChooseAnotherMethod, LoaderButton btnContinueSmsVerify, TextView btnResendButton, TextInputEditText etOtp, ConstraintLayout root, TextInputLayout tilOtp, TextView tvDescription, TextView tvDescription2, TextView tvPhoneNumber, TextView tvTitle) {
        this.rootView = rootView;
        this.btnChooseAnotherMethod = btnChooseAnotherMethod;
        this.btnContinueSmsVerify = btnContinueSmsVerify;
        this.btnResendButton = btnResendButton;
        this.etOtp = etOtp;
        this.root = root;
        this.tilOtp = tilOtp;
        this.tvDescription = tvDescription;
        this.tvDescription2 = tvDescription2;
        this.tvPhoneNumber = tvPhoneNumber;
        this.tvTitle = tvTitle;
    }

    /**
     * Convenience form with no parent and no attaching. The top view's layout params then come
     * only from the layout itself.
     */
    public static ActivitySmsTanVerifyBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * If attachToParent is true, parent must be non-null or addView fails with a
     * NullPointerException.
     */
    public static ActivitySmsTanVerifyBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating against parent without attaching gives correct layout params while still
        // returning the inflated view itself, which is then attached by hand and bound.
        View root = inflater.inflate(R.layout.activity_sms_tan_verify, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Each lookup is guarded before the next one runs, so exactly one missing view, the first in
     * this order, is ever reported.
     */
    public static ActivitySmsTanVerifyBinding bind(View rootView) {
        // id always holds the view being looked up, so a missing one is reported by name
        int id = R.id.btn_choose_another_method;
        MaterialButton btnChooseAnotherMethod = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
        if (btnChooseAnotherMethod != null) {
            id = R.id.btn_continue_sms_verify;
            LoaderButton btnContinueSmsVerify = (LoaderButton) ViewBindings.findChildViewById(rootView, id);
            if (btnContinueSmsVerify != null) {
                id = R.id.btn_resend_button;
                // Looked up as a plain TextView, so the layout may place any TextView subclass
                // under this id.
                TextView btnResendButton = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (btnResendButton != null) {
                    id = R.id.et_otp;
                    TextInputEditText etOtp = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
                    if (etOtp != null) {
                        id = R.id.root;
                        ConstraintLayout root = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
                        if (root != null) {
                            id = R.id.til_otp;
                            TextInputLayout tilOtp = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
                            if (tilOtp != null) {
                                id = R.id.tv_description;
                                TextView tvDescription = (TextView) ViewBindings.findChildViewById(rootView, id);
                                if (tvDescription != null) {
                                    id = R.id.tv_description_2;
                                    TextView tvDescription2 = (TextView) ViewBindings.findChildViewById(rootView, id);
                                    if (tvDescription2 != null) {
                                        id = R.id.tv_phone_number;
                                        TextView tvPhoneNumber = (TextView) ViewBindings.findChildViewById(rootView, id);
                                        if (tvPhoneNumber != null) {
                                            id = R.id.tv_title;
                                            TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
                                            if (tvTitle != null) {
                                                // Only reached after all ten children were found.
                                                // The cast requires the layout's top element to be a
                                                // ScrollView.
                                                return new ActivitySmsTanVerifyBinding((ScrollView) rootView, btnChooseAnotherMethod, btnContinueSmsVerify, btnResendButton, etOtp, root, tilOtp, tvDescription, tvDescription2, tvPhoneNumber, tvTitle);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Converts the failing id into its resource name. For example, a missing et_otp gives a
        // name ending in id/et_otp.
        String missingId = rootView.getResources().getResourceName(id);
        // A missing view stops binding completely, so no partial binding is ever returned.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
