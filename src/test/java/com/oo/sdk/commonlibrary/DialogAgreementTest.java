/*
 * Exercises the consent dialog against a plain activity. Each test opens it with
 * DialogAgreement.show, takes the latest dialog from ShadowDialog and clicks views looked up by
 * resource name. Every listener call is appended to the shared heard list, so the assertions check
 * both which callback ran and how often.
 */
package com.oo.sdk.commonlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Process;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DialogAgreementTest {
    /**
     * JUnit builds a new test instance for each test method, so this list starts empty every time.
     */
    private final List<String> heard = new ArrayList<>();
    private final DialogAgreement.AgreementListener listener = new DialogAgreement.AgreementListener() {
        @Override
        public void agree() {
            heard.add("agree");
        }

        @Override
        public void disagree() {
            heard.add("disagree");
        }
    };
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * The id is resolved by name at runtime; if the layout has no such id, findViewById returns
     * null and the click throws.
     */
    private void click(Dialog dialog, String id) {
        dialog.findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName())).performClick();
    }

    @Test
    public void agreeIsKeptSoTheDialogIsNotAskedAgain() {
        DialogAgreement.show(activity, listener);
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());

        click(consent, "btn_agree");
        assertFalse(consent.isShowing());
        assertEquals(1, heard.size());

        // After agreeing, a second show opens no new dialog because the latest dialog is still the
        // first one. The listener hears agree again, which is why the list ends with two entries.
        DialogAgreement.show(activity, listener);
        assertEquals(consent, ShadowDialog.getLatestDialog());
        assertEquals(List.of("agree", "agree"), heard);
    }

    @Test
    public void disagreeTellsTheListenerThenEndsTheProcess() {
        DialogAgreement.show(activity, listener);
        click(ShadowDialog.getLatestDialog(), "btn_disagree");
        assertEquals(List.of("disagree"), heard);
        // ShadowProcess records the kill rather than ending the test JVM, so this check can still
        // run after the disagree path.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void documentLinksOpenTheDefaultUrlsInAWebView() {
        DialogAgreement.show(activity, listener);
        Dialog consent = ShadowDialog.getLatestDialog();

        click(consent, "tv_agreement_privacy2");
        assertDocument("用户协议", DialogAgreement.DEFAULT_USER_AGREEMENT);
        click(consent, "tv_agreement_privacy4");
        assertDocument("隐私政策", DialogAgreement.DEFAULT_PRIVACY);
    }

    /**
     * Each link opens a further dialog. This helper checks that dialog's title text and the URL
     * its WebView last loaded, then checks that btn_icon_1 closes it.
     */
    private void assertDocument(String title, String url) {
        Dialog document = ShadowDialog.getLatestDialog();
        TextView titleView = document.findViewById(activity.getResources().getIdentifier("tv_title", "id", activity.getPackageName()));
        assertEquals(title, titleView.getText().toString());
        WebView webView = document.findViewById(activity.getResources().getIdentifier("wv_privacy", "id", activity.getPackageName()));
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        click(document, "btn_icon_1");
        assertFalse(document.isShowing());
    }
}
