/*
 * Builds and shows two consent dialogs, a permission dialog and a CTA dialog, and routes their
 * button clicks to a caller-supplied DialogCallback. Each show method fills integer-keyed maps of
 * description strings from resources, configures the dialog through chained setters, calls show,
 * and returns the dialog so the caller can dismiss it later. The positive button passes its which
 * value to onAccept; the negative button calls onDecline with no arguments.
 */
package com.motorola.cn.deskclock.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.motorola.cn.deskclock.PrivacyPolicyActivity;
import com.motorola.cn.deskclock.R;

import java.util.HashMap;
import java.util.Map;

import app.consent.CtaDialog;
import app.consent.PermissionDialog;

public abstract class DialogHelper {
    /**
     * The dialog interface argument is dropped; only the clicked button value reaches the
     * callback.
     */
    private static void notifyAccept(DialogCallback callback, DialogInterface i, int w) {
        callback.onAccept(w);
    }

    private static void notifyDecline(DialogCallback callback, DialogInterface i, int w) {
        callback.onDecline();
    }

    private static void notifyAcceptCta(DialogCallback callback, DialogInterface i, int w) {
        callback.onAccept(w);
    }

    private static void notifyDeclineCta(DialogCallback callback, DialogInterface i, int w) {
        callback.onDecline();
    }

    /**
     * Shows one description, the storage text under key 1018, and skips the privacy section; the
     * dialog is already visible when returned.
     */
    public static PermissionDialog showPermissionDialog(Context context, DialogCallback callback) {
        Map<Integer, String> internetMap = new HashMap<>();
        String internetContent = context.getResources().getString(R.string.cta_net_storage_text);
        internetMap.put(1018, internetContent);

        PermissionDialog dialog = new PermissionDialog(context);
        dialog.setTitleText(R.string.app_label)
                .setSkipPrivacy(true)
                .setPermissionDescriptions(internetMap)
                .setPositiveListener((i, w) -> notifyAccept(callback, i, w))
                .setNegativeListener((i, w) -> notifyDecline(callback, i, w))
                .show();
        return dialog;
    }


    /**
     * Shows the connect text under key 1001 and the storage text under key 1018 as two separate
     * permission groups, plus a privacy line whose link opens PrivacyPolicyActivity.
     */
    public static CtaDialog showCtaDialog(Context context, DialogCallback callback) {
        Map<Integer, String> internetMap = new HashMap<>();
        String internetContent = context.getResources().getString(R.string.cta_net_connect_text);
        internetMap.put(1001, internetContent);

        Map<Integer, String> storageMap = new HashMap<>();
        String storageContent = context.getResources().getString(R.string.cta_net_storage_text);
        storageMap.put(1018, storageContent);

        CtaDialog dialog = new CtaDialog(context);


        String ctaPrivacyDes = context.getString(R.string.cta_dialog_privacy_des);
        String privacy = context.getString(R.string.user_information_usage_instructions);
        // The link covers the first occurrence of the instructions string inside the privacy
        // description; if a translation does not contain it, index is -1 and the text appears
        // without a link.
        int index = ctaPrivacyDes.indexOf(privacy);
        SpannableString s = new SpannableString(ctaPrivacyDes);
        ClickableSpan click = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                context.startActivity(new Intent(context, PrivacyPolicyActivity.class));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setFakeBoldText(true);
                // The link color comes from the theme's myui_color_primary attribute, falling back
                // to the CTA link color resource when the theme does not define it; the TypedArray
                // is recycled once read.
                TypedArray ta = context.obtainStyledAttributes(new int[]{com.motorola.tools.myui.R.attr.myui_color_primary});
                ds.setColor(ta.getColor(0, context.getColor(com.motorola.tools.myui.R.color.cta_dialog_message_link_color)));
                ta.recycle();
            }
        };

        if (index >= 0) {
            s.setSpan(click, index, index + privacy.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        dialog.setAppName(R.string.app_label).setIconRes(R.mipmap.ic_launcher_alarmclock)
                .setPrivacyText(s)
                .setSummary(context.getString(R.string.cta_dialog_header_text))
                .setPermissions(internetMap, storageMap)
                .setPositiveListener((i, w) -> notifyAcceptCta(callback, i, w))
                .setNegativeListener((i, w) -> notifyDeclineCta(callback, i, w))
                .setSupplement(R.string.custom_permission_supplement)
                .show();
        return dialog;
    }

    public interface DialogCallback {
        void onDecline();

        void onAccept(int which);
    }
}
