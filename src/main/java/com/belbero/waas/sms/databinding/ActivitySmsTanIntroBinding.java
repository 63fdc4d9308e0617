/*
 * Collects the views of the SMS TAN intro layout into one object of typed fields, so callers can
 * reach them without repeated lookups. Both inflate overloads inflate the layout and pass its top
 * view to bind, and bind can also be called directly on a view that is already inflated. bind
 * looks up each required child in a fixed order and either returns a binding whose child fields
 * have all passed a null check or throws, naming the first view it could not find.
 */
package com.belbero.waas.sms.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.belbero.waas.sms.R;
import com.belbero.waas.ui.pinfield.animations.LoaderButton;

/**
 * The fields are public and final and are set once in the private constructor. The only way to get
 * an instance is through bind, directly or via inflate.
 */
public final class ActivitySmsTanIntroBinding implements ViewBinding {
    public final Barrier barrier;
    public final MaterialButton btnChooseAnotherMethod;
    public final LoaderButton btnRequestSms;
    public final AppCompatImageView image1;
    public final AppCompatImageView image2;
    /**
     * The ScrollView at the top of the layout, returned by getRoot. It is not the same view as the
     * root field, which is a ConstraintLayout child looked up by the id root.
     */
    private final ScrollView rootView;
    public final ConstraintLayout root;
    public final TextView tvDescription;
    public final TextView tvDescription1;
    public final TextView tvDescription2;
    public final TextView tvFailureNotificationText;
    public final TextView tvTitle;

    /**
     * Declares ScrollView instead of the View the interface asks for, so callers can use
     * ScrollView methods without a cast.
     */
    @Override // androidx.viewbinding.ViewBinding
    public ScrollView getRoot() {
        return this.rootView;
    }

    /**
     * Only stores the references. All checking happens in bind before this constructor is called.
     */
    private ActivitySmsTanIntroBinding(ScrollView rootView, Barrier barrier, MaterialButton btnChooseAnotherMethod, LoaderButton btnRequestSms, AppCompatImageView image1, AppCompatImageView image2, ConstraintLayout root, TextView tvDescription, TextView tvDescription1, TextView tvDescription2, TextView tvFailureNotificationText, TextView tvTitle) {
        this.rootView = rootView;
        this.barrier = barrier;
        this.btnChooseAnotherMethod = btnChooseAnotherMethod;
        this.btnRequestSms = btnRequestSms;
        this.image1 = image1;
        this.image2 = image2;
        this.root = root;
        this.tvDescription = tvDescription;
        this.tvDescription1 = tvDescription1;
        this.tvDescription2 = tvDescription2;
        this.tvFailureNotificationText = tvFailureNotificationText;
        this.tvTitle = tvTitle;
    }

    /**
     * Inflates with no parent, so the layout's top view gets no layout params from a container.
     * Use the three-argument form when the future parent is known.
     */
    public static ActivitySmsTanIntroBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent must not be null when attachToParent is true, because addView is then called on it.
     */
    public static ActivitySmsTanIntroBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing parent while telling the inflater not to attach lets it build layout params that
        // suit parent. Attaching by hand afterwards keeps the returned view the inflated top view
        // rather than parent, which is what bind needs.
        View root = inflater.inflate(R.layout.activity_sms_tan_intro, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The first lookup that returns null skips every later check and falls through to the throw. A
     * view of the wrong class fails the cast with a ClassCastException instead.
     */
    public static ActivitySmsTanIntroBinding bind(View rootView) {
        // id always holds the view being looked up, so a missing one is reported by name
        int id = R.id.barrier;
        Barrier barrier = (Barrier) ViewBindings.findChildViewById(rootView, id);
        if (barrier != null) {
            id = R.id.btn_choose_another_method;
            MaterialButton btnChooseAnotherMethod = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
            if (btnChooseAnotherMethod != null) {
                id = R.id.btn_request_sms;
                LoaderButton btnRequestSms = (LoaderButton) ViewBindings.findChildViewById(rootView, id);
                if (btnRequestSms != null) {
                    id = R.id.image_1;
                    AppCompatImageView image1 = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
                    if (image1 != null) {
                        id = R.id.image_2;
                        AppCompatImageView image2 = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
                        if (image2 != null) {
                            id = R.id.root;
                            ConstraintLayout root = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
                            if (root != null) {
                                id = R.id.tv_description;
                                TextView tvDescription = (TextView) ViewBindings.findChildViewById(rootView, id);
                                if (tvDescription != null) {
                                    id = R.id.tv_description_1;
                                    TextView tvDescription1 = (TextView) ViewBindings.findChildViewById(rootView, id);
                                    if (tvDescription1 != null) {
                                        id = R.id.tv_description_2;
                                        TextView tvDescription2 = (TextView) ViewBindings.findChildViewById(rootView, id);
                                        if (tvDescription2 != null) {
                                            id = R.id.tv_failure_notification_text;
                                            TextView tvFailureNotificationText = (TextView) ViewBindings.findChildViewById(rootView, id);
                                            if (tvFailureNotificationText != null) {
                                                id = R.id.tv_title;
                                                TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                if (tvTitle != null) {
                                                    // Reached only when all eleven lookups succeeded.
                                                    // The cast assumes the layout's top element is a
                                                    // ScrollView.
                                                    return new ActivitySmsTanIntroBinding((ScrollView) rootView, barrier, btnChooseAnotherMethod, btnRequestSms, image1, image2, root, tvDescription, tvDescription1, tvDescription2, tvFailureNotificationText, tvTitle);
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
        }
        // getResourceName turns the numeric id into its full name. For example, a failed
        // btn_request_sms lookup yields a name ending in id/btn_request_sms.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing instead of returning null means callers never have to check the returned
        // binding for null.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
