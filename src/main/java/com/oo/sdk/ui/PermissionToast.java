/*
 * All the work happens in one static call that needs an Activity for its inflater and resources.
 * The view it builds becomes the toast's whole content, so nothing else is shown in the toast.
 */
package com.oo.sdk.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.oo.sdk.utils.IdentifierGetter;

/**
 * A long toast that lists each permission the app asks for and what it is used for (string arrays
 * permission_title and permission_info, index by index).
 */
public class PermissionToast {

    public static void showPermissionMsg(Activity activity) {
        LayoutInflater inflater = activity.getLayoutInflater();
        // Inflated without a parent because the toast, not an existing view tree, will host it.
        View layout = inflater.inflate(IdentifierGetter.getLayoutIndentifier(activity, "permission_toast_layout"), null);
        ViewGroup list = layout.findViewById(IdentifierGetter.getIDIndentifier(activity, "layout_list"));
        String[] titles = activity.getResources().getStringArray(IdentifierGetter.getArrayIdentifier(activity, "permission_title"));
        String[] infos = activity.getResources().getStringArray(IdentifierGetter.getArrayIdentifier(activity, "permission_info"));
        // The rows follow titles.length, so infos needs at least as many entries. With 3 titles
        // and 2 infos, infos[2] throws ArrayIndexOutOfBoundsException on the third row; any extra
        // infos are ignored.
        for (int i = 0; i < titles.length; i++) {
            // Passing list with attachToRoot false gives the row the list's layout params without
            // attaching it, so the addView call below attaches it exactly once.
            View item = inflater.inflate(IdentifierGetter.getLayoutIndentifier(activity, "permission_toast_item"), list, false);
            ((TextView) item.findViewById(IdentifierGetter.getIDIndentifier(activity, "item_title"))).setText(titles[i]);
            ((TextView) item.findViewById(IdentifierGetter.getIDIndentifier(activity, "item_info"))).setText(infos[i]);
            list.addView(item);
        }
        Toast toast = new Toast(activity);
        toast.setView(layout);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.show();
    }
}
