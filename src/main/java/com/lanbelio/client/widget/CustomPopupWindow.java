/*
 * PopupWindow sized to its content that remembers one anchor view, takes its context from it, and
 * shows below it through showDropDown.
 */
package com.lanbelio.client.widget;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A popup that drops down under its anchor and closes on a touch outside.
 */
public class CustomPopupWindow extends PopupWindow {

    private final View anchor;

    public CustomPopupWindow(View anchor) {
        super(anchor.getContext());
        this.anchor = anchor;
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Older Android versions pass outside touches only to a popup that has a background, so a
        // transparent drawable keeps outside taps dismissing it without drawing anything.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        setFocusable(true);
    }

    public void showDropDown() {
        showAsDropDown(anchor);
    }
}
