/*
 * Provides two independent static helpers: one asks the system connectivity service whether the
 * active network is connected, the other shows a fixed error dialog about having no connection.
 */
package com.yd.sdk.m233.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {
    /**
     * 检查网络是否连通
     **/
    public static boolean isNetworkAvailable(Context con) {
        ConnectivityManager connectivityManager = (ConnectivityManager) con
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service counts as offline.
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // No active network yields null, so report offline.
        if (networkInfo == null) {
            return false;
        }
        // A network that exists but is not yet connected still returns false.
        if (networkInfo.isConnected()) {
            return true;
        }
        return false;
    }

    /**
     * 显示提示消息框
     **/
    public static void showNetDialog(final Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("错误!");
        builder.setMessage("无网络连接,请检查您的网络!");
        // The empty listener adds nothing; AlertDialog dismisses itself after any button click.
        builder.setPositiveButton("好的", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        // show() builds and displays at once, so call it on the UI thread.
        builder.show();
    }
}
