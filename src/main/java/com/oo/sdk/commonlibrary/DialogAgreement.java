/*
 * Shows the consent dialog for the user agreement and privacy policy, plus the web-page dialogs
 * those two links open. Acceptance is stored as the boolean "agreementResult" in the
 * SharedPreferences file of the same name. Once it is stored, later calls to show(activity,
 * listener) skip the UI and report agree at once. The link handlers go through showAgreement and
 * showPrivacy, which take a URL from the placement map and pass it to the three-argument show.
 * That method sizes its window through domyWindowAttributesChangeWrap.
 */
package com.oo.sdk.commonlibrary;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.oo.sdk.utils.IdentifierGetter;
import com.oo.sdk.utils.PlacementIdUtil;
import com.oo.sdk.utils.ViewUtils;

import java.util.Map;

public class DialogAgreement {

    /**
     * Fallback for showAgreement when "user_agreement_url" is missing or empty; DEFAULT_PRIVACY
     * plays the same role for "privacy_url".
     */
    public static String DEFAULT_USER_AGREEMENT = "http://publisher.example/useragreement.html";
    public static String DEFAULT_PRIVACY = "http://publisher.example/privacy.html";

    /**
     * agree is called either immediately for a stored acceptance or after the agree button.
     * disagree is called just before the dialog closes and the process is killed.
     */
    public interface AgreementListener {
        /**
         * 同意
         */
        void agree();

        /**
         * 不同意
         */
        void disagree();
    }

    public static void show(final Activity activity, final AgreementListener listener) {
        SharedPreferences sp = activity.getSharedPreferences("agreementResult", Context.MODE_PRIVATE);
        // A missing key reads as false, so the dialog appears until the agree button has written
        // true.
        boolean hasRead = sp.getBoolean("agreementResult", false);
        if (hasRead) {
            listener.agree();
            return;
        }

        // Views and the dialog style are looked up by resource name through IdentifierGetter. Each
        // of these names must exist in the inflated layout for the setText calls below to reach a
        // view.
        View conentView = LayoutInflater.from(activity).inflate(IdentifierGetter.getLayoutIndentifier(activity, "dialog_agreement_privacy_show"), null);
        TextView text1 = conentView.findViewById(IdentifierGetter.getIDIndentifier(activity, "tv_agreement_privacy"));
        TextView text2 = conentView.findViewById(IdentifierGetter.getIDIndentifier(activity, "tv_agreement_privacy2"));
        TextView text3 = conentView.findViewById(IdentifierGetter.getIDIndentifier(activity, "tv_agreement_privacy3"));
        TextView text4 = conentView.findViewById(IdentifierGetter.getIDIndentifier(activity, "tv_agreement_privacy4"));
        TextView text6 = conentView.findViewById(IdentifierGetter.getIDIndentifier(activity, "tv_agreement_privacy6"));
        final Button btn_agree = conentView.findViewById(IdentifierGetter.getIDIndentifier(activity, "btn_agree"));
        final Button btn_disagree = conentView.findViewById(IdentifierGetter.getIDIndentifier(activity, "btn_disagree"));

        final Dialog dialog1 = new Dialog(activity, IdentifierGetter.getStyleIdentifier(activity, "GoodsDialog"));
        dialog1.setContentView(conentView);
        // Not cancelable, so back or an outside touch cannot close it; the user has to press one
        // of the two buttons.
        dialog1.setCancelable(false);

        text1.setText("阅读完整的");
        // The empty-href anchor only gives the text its link look; the click is handled by the
        // listener set here.
        text2.setText(Html.fromHtml("<a href=''>《用户协议》</a>"));
        text2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAgreement(activity);
            }
        });
        text3.setText("和");
        text4.setText(Html.fromHtml("<a href=''>《隐私政策》</a>"));
        text6.setText("了解详细内容。");

        text4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPrivacy(activity);
            }
        });

        btn_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is written via apply before agree runs, so a later show call returns
                // straight away.
                SharedPreferences.Editor edit = sp.edit();
                edit.putBoolean("agreementResult", true);
                edit.apply();
                dialog1.dismiss();
                listener.agree();
            }
        });

        btn_disagree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.disagree();
                dialog1.dismiss();
                // Ends the app's own process right after notifying the listener, so work that
                // disagree starts asynchronously may never run.
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });

        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        WindowManager.LayoutParams layoutParams = dialog1.getWindow().getAttributes();
        // Landscape keeps the size from the style. Portrait takes 5/6 of the screen width and 2/5
        // of its height; for example, a 1080 x 1920 display gives a 900 x 768 window, with integer
        // division applied after multiplying.
        switch (activity.getResources().getConfiguration().orientation) {
            case Configuration.ORIENTATION_LANDSCAPE: //横屏
                break;
            case Configuration.ORIENTATION_PORTRAIT: //竖屏
                layoutParams.width = displayMetrics.widthPixels * 5 / 6;
                layoutParams.height = displayMetrics.heightPixels * 2 / 5;
                break;
            default:
                break;
        }

        dialog1.getWindow().setAttributes(layoutParams);
        // With a transparent window background, only the layout's own background is drawn.
        dialog1.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog1.show();
    }

    public static void showAgreement(Activity activity) {
        Map<String, String> placements = PlacementIdUtil.getOtherPlacements(activity);
        String url = placements.get("user_agreement_url");
        // TextUtils.isEmpty treats both a missing key (null) and an empty value as absent.
        if (TextUtils.isEmpty(url)) {
            url = DEFAULT_USER_AGREEMENT;
        }
        show(activity, url, "用户协议");
    }

    public static void showPrivacy(Activity activity) {
        Map<String, String> placements = PlacementIdUtil.getOtherPlacements(activity);
        String url = placements.get("privacy_url");
        if (TextUtils.isEmpty(url)) {
            url = DEFAULT_PRIVACY;
        }
        show(activity, url, "隐私政策");
    }

    /**
     * Shows url in a WebView inside a non-cancelable dialog headed by title, and only the
     * btn_icon_1 button closes it. The page starts loading before the dialog is shown.
     */
    public static void show(Activity activity, String url, String title) {
        View conentView = LayoutInflater.from(activity).inflate(IdentifierGetter.getLayoutIndentifier(activity, "dialog_privacy_show"), null);
        ImageButton btn = conentView.findViewById(IdentifierGetter.getIDIndentifier(activity, "btn_icon_1"));
        TextView titleView = conentView.findViewById(IdentifierGetter.getIDIndentifier(activity, "tv_title"));
        titleView.setText(title);
        WebView webView = conentView.findViewById(IdentifierGetter.getIDIndentifier(activity, "wv_privacy"));
        webView.loadUrl(url);

        final Dialog dialog1 = new Dialog(activity, IdentifierGetter.getStyleIdentifier(activity, "dialog"));
        dialog1.setContentView(conentView);
        dialog1.setCancelable(false);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog1.dismiss();
            }
        });

        WindowManager.LayoutParams layoutParams = dialog1.getWindow().getAttributes();
        domyWindowAttributesChangeWrap(activity, layoutParams);

        dialog1.getWindow().setAttributes(layoutParams);
        dialog1.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog1.show();
    }

    /**
     * Landscape sets only the width, 650 dp converted to pixels by ViewUtils.dip2px. Portrait sets
     * only the height, to wrap content. Any other orientation leaves lp as the style gave it.
     */
    private static void domyWindowAttributesChangeWrap(Activity activity, WindowManager.LayoutParams lp) {
        switch (activity.getResources().getConfiguration().orientation) {
            case Configuration.ORIENTATION_LANDSCAPE: //横屏
                lp.width = ViewUtils.dip2px(activity, 650);
                break;
            case Configuration.ORIENTATION_PORTRAIT: //竖屏
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                break;
            default:
                break;
        }
    }
}
