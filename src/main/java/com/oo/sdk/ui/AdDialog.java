/*
 * A reward-offer dialog whose layout and buttons are looked up by name during creation. Its views
 * and click handlers exist only once onCreate has run, which happens when the dialog is first
 * shown.
 */
package com.oo.sdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.oo.sdk.utils.IdentifierGetter;

/**
 * Offers the player a reward video: play_ad runs the play action, ad_close closes the dialog.
 */
public class AdDialog extends Dialog {
    private final Runnable playAction;

    public AdDialog(Context context, int themeResId, Runnable playAction) {
        super(context, themeResId);
        this.playAction = playAction;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(IdentifierGetter.getLayoutIndentifier(getContext(), "oo_ad_dialog"));
        // The play click only runs the action and leaves the dialog open; closing it is up to the
        // Runnable.
        findViewById(IdentifierGetter.getIDIndentifier(getContext(), "play_ad")).setOnClickListener(v -> playAction.run());
        findViewById(IdentifierGetter.getIDIndentifier(getContext(), "ad_close")).setOnClickListener(v -> dismiss());
    }
}
