package com.fenbevex.sobsa;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenbevex.sobsa.utils.FenbeVexServiceManager;

// Applies the style guide the host app set: each component names its colours.
public abstract class Styles {
    public static final String BACKGROUND_COLOR = "backgroundColor";
    public static final String TEXT_COLOR = "textColor";

    public static void applyStyle(View view, String component) {
        FenbeVexServiceManager manager = FenbeVexServiceManager.INSTANCE;
        if (manager.styleExistsForComponent(component, BACKGROUND_COLOR)) {
            view.setBackgroundColor(manager.styleColorForComponent(component, BACKGROUND_COLOR));
        }
        if (view instanceof TextView && manager.styleExistsForComponent(component, TEXT_COLOR)) {
            ((TextView) view).setTextColor(manager.styleColorForComponent(component, TEXT_COLOR));
        }
    }

    public static void applyText(TextView view, String component) {
        applyStyle(view, component);
    }

    public static void applyContentStyle(View view, String component) {
        applyStyle(view, component);
    }

    public static void applyActivityStyle(Activity activity, String component) {
        applyStyle(activity.getWindow().getDecorView(), component);
    }

    public static void applyComponentStyle(ImageView view, String component, String attribute) {
        FenbeVexServiceManager manager = FenbeVexServiceManager.INSTANCE;
        if (manager.styleExistsForComponent(component, attribute)) {
            view.setColorFilter(manager.styleColorForComponent(component, attribute));
        }
    }

    // A dialog's window background: the component's fill colour and border colour, with rounded corners.
    public static GradientDrawable createBackground(String component, String fillAttribute, String borderAttribute) {
        FenbeVexServiceManager manager = FenbeVexServiceManager.INSTANCE;
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(16f);
        drawable.setColor(manager.styleExistsForComponent(component, fillAttribute)
                ? manager.styleColorForComponent(component, fillAttribute) : 0xFFFFFFFF);
        if (manager.styleExistsForComponent(component, borderAttribute)) {
            drawable.setStroke(2, manager.styleColorForComponent(component, borderAttribute));
        }
        return drawable;
    }
}
