/*
 * Shows a consent dialog that cannot be cancelled. It lists permission codes with their
 * descriptions, can show a privacy-agreement line with a link, and has agree and disagree buttons.
 * Callers configure it through chained setters and must supply at least one permission entry
 * before the dialog is first shown, because onCreate picks a layout by display mode and then
 * bindViews fills it and throws when both permission maps are empty. The privacy line, the
 * permission rows and the supplement are appended to one content container, and PermissionLabels
 * turns each code into a row title. Button clicks report to the caller's DialogInterface listeners
 * with fixed negative codes. When both basic and advanced permissions are present, disagreeing
 * opens a second PermissionDialog, and closing that one also closes this dialog.
 */
package app.consent;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import app.window.DisplayModeHelper;

import com.motorola.tools.myui.R;

import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.Map;

public class CtaDialog extends AppCompatDialog {
    /**
     * Kept for building the follow-up PermissionDialog in showDetailDialog; it is the context the
     * constructor was given.
     */
    private Context context;
    private int iconRes = 0;
    private CharSequence title = null;
    private CharSequence appName = null;
    private CharSequence privacyText = null;
    private CharSequence privacyLinkTitle = null;
    private View.OnClickListener linkListener = null;
    private boolean simpleMode = false;
    private CharSequence summaryText = null;
    /**
     * Both maps keep insertion order, and setPermissions inserts entries sorted by key, so rows
     * appear in ascending code order; a key added again keeps its first position but takes the new
     * description.
     */
    private final Map<Integer, CharSequence> basicPermissions = new LinkedHashMap<>();
    private final Map<Integer, CharSequence> advancedPermissions = new LinkedHashMap<>();
    private CharSequence supplementText = null;
    /**
     * When non-empty, it overrides the chosen button message both here and in the detail dialog.
     */
    private CharSequence messageText;
    private String positiveText = null;
    private OnClickListener positiveListener = null;
    private String negativeText = null;
    private OnClickListener negativeListener = null;
    /**
     * Resolved in onCreate and used to draw every link, including the caller's spans once they are
     * wrapped in SpanForwarder.
     */
    private int linkColor = 0;
    /**
     * Both this and buttonMessageView are set by bindViews and are null before it runs; either can
     * stay null if the chosen layout lacks the id, and the methods that use them then skip their
     * work.
     */
    private LinearLayout contentLayout;
    private TextView buttonMessageView;

    public CtaDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);

        this.context = context;

        // Requested in the constructor, so it is in place before onCreate sets the content view.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        // A full resource id (package and type bytes set) must be a theme that defines the CTA attributes
        if (themeResId != -1 && (themeResId & 0xFF000000) != 0 && (themeResId & 0x00FF0000) != 0) {
            TypedArray array = getContext().obtainStyledAttributes(
                    new int[]{R.attr.myui_color_primary});
            int color = array.getColor(0, 0);
            array.recycle();
            // A color of 0 means the theme left the attribute unset or transparent, so
            // construction fails; a themeResId of -1 skips this check entirely.
            if (color == 0) {
                throw new IllegalStateException("The alert dialog theme must be " +
                        "MotoCtaAppTheme.Dialog.Alert.DayNight (or descendant)");
            }
        }
    }

    public CtaDialog(@NonNull Context context) {
        // Uses the full-dialog style, which goes through the same theme check as any other full
        // resource id.
        this(context, R.style.MotoCta_Dialog_Full_DayNight);
    }

    public CtaDialog setIconRes(int res) {
        this.iconRes = res;
        return this;
    }

    public CtaDialog setAppName(int resId) {
        this.appName = getContext().getString(resId);
        return this;
    }

    /**
     * Each non-null map is copied entry by entry in ascending key order, so basic {1003, 1001} is
     * stored as 1001 then 1003. Calls add to what earlier calls stored rather than replacing it.
     * This must run before the first show, since bindViews throws while both maps are empty.
     */
    public CtaDialog setPermissions(@Nullable Map<Integer, ? extends CharSequence> basicPermissions,
            @Nullable Map<Integer, ? extends CharSequence> advancedPermissions) {
        if (basicPermissions != null) {
            basicPermissions.entrySet()
                    .stream()
                    .sorted(Comparator.comparingInt(Map.Entry::getKey))
                    .forEach(this::addBasic);
        }
        if (advancedPermissions != null) {
            advancedPermissions.entrySet()
                    .stream()
                    .sorted(Comparator.comparingInt(Map.Entry::getKey))
                    .forEach(this::addAdvanced);
        }
        return this;
    }

    public CtaDialog setSummary(CharSequence summary) {
        this.summaryText = summary;
        return this;
    }

    public CtaDialog setSupplement(int resId) {
        this.supplementText = getContext().getString(resId);
        return this;
    }

    public CtaDialog setPositiveListener(DialogInterface.OnClickListener listener) {
        this.positiveListener = listener;
        return this;
    }

    public CtaDialog setNegativeListener(DialogInterface.OnClickListener listener) {
        this.negativeListener = listener;
        return this;
    }

    public CtaDialog setPrivacyText(CharSequence text) {
        this.privacyText = text;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only in edge-to-edge mode is the decor view padded by the system-bar bottom inset, which
        // keeps the content above the bottom bar.
        if (EdgeToEdgeUtils.isEdgeToEdgeEnabled(getContext()) && getWindow() != null) {
            ViewCompat.setOnApplyWindowInsetsListener(getWindow().getDecorView(), CtaDialog::applyBottomInset);
        }

        // Initialize theme-related colors
        TypedArray array = getContext().obtainStyledAttributes(new int[]{R.attr.myui_color_primary});
        // Falls back to the bundled link color when the theme does not define the primary
        // attribute.
        linkColor = array.getColor(0, getContext().getColor(R.color.cta_dialog_message_link_color));
        array.recycle();

        // Desktop-mode displays are checked first, so they get the standard layout even when
        // landscape or multi-window would otherwise choose cta_dialog_other.
        if (DisplayModeHelper.isDesktopModeDisplay(getContext())) {
            setContentView(R.layout.cta_dialog);
        } else if (DisplayModeHelper.isSmallScreenOnDesktopDisplay(getContext()) || DisplayModeHelper.isLandscape(getContext()) || DisplayModeHelper.isActivityInMultiWindow(getContext())) {
            setContentView(R.layout.cta_dialog_other);
        } else {
            setContentView(R.layout.cta_dialog);
        }
        // Runs after setContentView because it looks up views in the layout just inflated.
        bindViews();
    }

    public void bindViews() {
        if (basicPermissions.isEmpty() && advancedPermissions.isEmpty()) {
            throw new IllegalArgumentException("Must set basic permission description map or advance permission description map");
        }

        ImageView imageView = findViewById(R.id.app_icon);
        TextView titleView = findViewById(android.R.id.title);
        Button btnAgree = findViewById(android.R.id.button1);
        Button btnDisagree = findViewById(android.R.id.button2);
        contentLayout = findViewById(R.id.contentParent);
        buttonMessageView = findViewById(R.id.button_message);

        Context context = getContext();
        // The icon is set only for a non-zero resource; otherwise the layout's own image stays.
        if (imageView != null && iconRes != 0) {
            imageView.setImageDrawable(AppCompatResources.getDrawable(context, iconRes));
        }

        if (titleView != null) {
            // With no explicit title, the app name is inserted into the use_full_title format, or
            // an empty string is inserted when no name was set.
            if (TextUtils.isEmpty(title)) {
                titleView.setText(getContext().getString(R.string.use_full_title, TextUtils.isEmpty(appName) ? "" : appName));
            } else {
                titleView.setText(title);
            }
        }

        if (btnAgree != null) {
            if (TextUtils.isEmpty(positiveText)) {
                btnAgree.setText(R.string.agree);
            } else {
                btnAgree.setText(positiveText);
            }

            btnAgree.setOnClickListener(this::onAgreeClick);
        }

        if (btnDisagree != null) {
            if (TextUtils.isEmpty(negativeText)) {
                // The default label is exit_app when no advanced permissions were given, and
                // disagree otherwise.
                btnDisagree.setText(advancedPermissions.isEmpty() ? R.string.exit_app : R.string.disagree);
            } else {
                btnDisagree.setText(negativeText);
            }

            btnDisagree.setOnClickListener(this::onDisagreeClick);
        }

        updateButtonMessage();

        // The dialog can only be closed through its buttons, because back presses and outside
        // touches are ignored.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        // The privacy line is added before the permission section and the supplement after it, so
        // the container shows them in that order.
        if (!simpleMode) {
            addPrivacyAgreement(context);
        }

        addPermissionSection(context);

        addSupplement(context);
    }

    /**
     * Picks one of six strings by simpleMode and by which maps hold entries; for example,
     * non-simple mode with only basic permissions shows
     * button_message_for_only_basic_with_privacy. A non-empty messageText takes precedence over
     * all of them.
     */
    private void updateButtonMessage() {
        if (buttonMessageView == null) {
            return;
        }

        if (!TextUtils.isEmpty(messageText)) {
            buttonMessageView.setText(messageText);
            return;
        }

        if (simpleMode) {
            if (!basicPermissions.isEmpty() && !advancedPermissions.isEmpty()) {
                buttonMessageView.setText(R.string.button_message_for_complete);
            } else if (!basicPermissions.isEmpty()) {
                buttonMessageView.setText(R.string.button_message_for_only_basic);
            } else if (!advancedPermissions.isEmpty()) {
                buttonMessageView.setText(R.string.button_message_for_only_full);
            }
        } else {
            if (!basicPermissions.isEmpty() && !advancedPermissions.isEmpty()) {
                buttonMessageView.setText(R.string.button_message_for_complete_with_privacy);
            } else if (!basicPermissions.isEmpty()) {
                buttonMessageView.setText(R.string.button_message_for_only_basic_with_privacy);
            } else if (!advancedPermissions.isEmpty()) {
                buttonMessageView.setText(R.string.button_message_for_only_full_with_privacy);
            }
        }
    }

    /**
     * Opens a PermissionDialog in basic mode that skips the privacy part. Its buttons report to
     * this dialog's listeners with the codes -103 and -101, and dismissing it also dismisses the
     * dialog passed in.
     */
    private void showDetailDialog(AppCompatDialog dialog) {
        PermissionDialog detailDialog = new PermissionDialog(context);

        detailDialog.setBasicMode(true)
                .setSkipPrivacy(true)
                .setPermissionDescriptions(
                        basicPermissions)
                .setSupplementText(supplementText)
                .setPositiveListener(this::onExtraClick)
                .setNegativeListener(this::onDisagreeDialogClick)
                .setOnDismissListener(unused -> dismissDialog(dialog, unused));

        if (TextUtils.isEmpty(messageText)) {
            detailDialog.setButtonMessageRes(R.string.button_message_for_only_basic);
        } else {
            detailDialog.setButtonMessageText(messageText);
        }

        // The summary is passed on only when the basic permissions include code 1001, which
        // PermissionLabels maps to the network-access label.
        if (!TextUtils.isEmpty(summaryText) &&
                basicPermissions.containsKey(1001)) {
            detailDialog.setSummaryText(summaryText);
        }

        detailDialog.show();
    }

    private static void dismissDialog(AppCompatDialog dialog, DialogInterface unused) {
        dialog.dismiss();
    }

    private void onExtraClick(DialogInterface dialog, int which) {
        if (this.positiveListener != null) {
            // Reports -103 instead of the which value the detail dialog supplied, with the detail
            // dialog as the source.
            this.positiveListener.onClick(dialog, -103);
        }
    }

    private void onDisagreeDialogClick(DialogInterface dialog, int which) {
        if (this.negativeListener != null) {
            // Reports -101 in place of the supplied which, again with the detail dialog as the
            // source.
            negativeListener.onClick(dialog, -101);
        }
    }

    /**
     * Appends a heading, either summaryText or the default permission_summary string, followed by
     * the basic rows and then the advanced rows.
     */
    private void addPermissionSection(Context context) {
        if (contentLayout == null || (basicPermissions.isEmpty() && advancedPermissions.isEmpty())) {
            return;
        }

        TextView titleView = (TextView) LayoutInflater.from(context).inflate(R.layout.permission_summary_text_view, contentLayout, false);
        if (!TextUtils.isEmpty(summaryText)) {
            titleView.setText(summaryText);
        } else {
            titleView.setText(R.string.permission_summary);
        }
        contentLayout.addView(titleView);
        if (!basicPermissions.isEmpty()) {
            addPermissionItems(context, basicPermissions);
        }

        if (!advancedPermissions.isEmpty()) {
            addPermissionItems(context, advancedPermissions);
        }
    }

    private void addPermissionItems(Context context, Map<Integer, CharSequence> permissions) {
        permissions.forEach((permission, description) -> addPermissionRow(context, permission, description));
    }

    /**
     * Codes that PermissionLabels does not know come back as -1 and produce no row, so their
     * descriptions are dropped.
     */
    private void addPermissionRow(Context context, Integer permission, CharSequence description) {
        Integer permissionResId = PermissionLabels.getPermissionResId(permission);
        if (permissionResId == -1) {
            return;
        }
        // Inflated with the container as parent but not attached, so layout params come from
        // contentLayout while addView sets the order.
        View itemLayout = LayoutInflater.from(context).inflate(R.layout.permission_item, contentLayout, false);
        TextView permissionTitle = itemLayout.findViewById(R.id.permission_title);
        TextView permissionDesc = itemLayout.findViewById(R.id.permission_desc);
        permissionTitle.setText(permissionResId);
        permissionDesc.setText(description);
        contentLayout.addView(itemLayout);
    }

    /**
     * Adds the supplement text last, and only when one was set.
     */
    private void addSupplement(Context context) {
        if (contentLayout != null && !TextUtils.isEmpty(supplementText)) {
            TextView supplementView = (TextView) LayoutInflater.from(context).inflate(R.layout.permission_supplement_text_view, contentLayout, false);
            supplementView.setText(supplementText);
            contentLayout.addView(supplementView);
        }
    }

    private void addPrivacyAgreement(Context context) {
        if (contentLayout == null) {
            return;
        }

        TextView privacyTextView = (TextView) LayoutInflater.from(context).inflate(R.layout.privacy_agreement_text_view, contentLayout, false);

        // With no caller text, the default privacy_agreement sentence is built around a link
        // title, and that title is made clickable.
        if (TextUtils.isEmpty(privacyText)) {
            String text;
            if (TextUtils.isEmpty(privacyLinkTitle)) {
                text = context.getString(R.string.privacy_file_link_title);
            } else {
                text = privacyLinkTitle.toString();
            }

            String description = context.getString(R.string.privacy_agreement, text);
            SpannableString spannable = new SpannableString(description);

            // Only the first occurrence of the title is linked. For example, with the title
            // "Privacy Policy" in the sentence "Read the Privacy Policy", startIndex is 9 and the
            // span covers 9 to 23. If a translation leaves the title out, the sentence is shown
            // without a link.
            int startIndex = description.indexOf(text);
            if (startIndex >= 0) {
                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        // Clicking the link does nothing while no link listener is set.
                        if (linkListener == null) {
                            return;
                        }
                        linkListener.onClick(widget);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setColor(linkColor);
                        ds.setUnderlineText(true);
                    }
                };

                spannable.setSpan(clickableSpan, startIndex, (startIndex + text.length()), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }

            privacyTextView.setText(spannable);
            privacyTextView.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            // Caller text keeps its own click handling, but when it is a SpannableString each
            // ClickableSpan is swapped for a SpanForwarder, so the links share the theme color and
            // underline; other CharSequence types are shown unchanged and get no movement method.
            if (privacyText instanceof SpannableString) {
                SpannableString spannableString = (SpannableString) privacyText;
                ClickableSpan[] spans = spannableString.getSpans(0, privacyText.length(), ClickableSpan.class);
                if (spans != null && spans.length > 0) {
                    // Without LinkMovementMethod, the TextView would not pass clicks on to the
                    // spans.
                    privacyTextView.setMovementMethod(LinkMovementMethod.getInstance());
                    Arrays.stream(spans).forEach(span -> wrapSpan(spannableString, span));
                }
            }

            privacyTextView.setText(privacyText);
        }

        contentLayout.addView(privacyTextView);
    }

    /**
     * Replaces the span in place, on the caller's own SpannableString, with a forwarder that has
     * the same start, end and flags; a span with a negative or empty range is left as it is.
     */
    private void wrapSpan(SpannableString spannableString, ClickableSpan span) {
        int start = spannableString.getSpanStart(span);
        int end = spannableString.getSpanEnd(span);
        int flags = spannableString.getSpanFlags(span);

        if (start < 0 || end < 0 || end <= start) return;

        SpanForwarder spanForwarder = new SpanForwarder(span);

        spannableString.removeSpan(span);
        spannableString.setSpan(spanForwarder, start, end, flags);
    }

    /**
     * Notifies the listener with this dialog and code -102, then dismisses whether or not a
     * listener is set.
     */
    private void onAgreeClick(View view) {
        if (this.positiveListener != null) {
            this.positiveListener.onClick(this, -102);
        }

        dismiss();
    }

    private void onDisagreeClick(View view) {
        // Disagreeing closes the dialog at once and reports -100, unless both basic and advanced
        // permissions are present; in that case the detail dialog opens, and this one stays open
        // until that one is dismissed.
        if (basicPermissions.isEmpty() || advancedPermissions.isEmpty()) {
            if (this.negativeListener != null) {
                this.negativeListener.onClick(this, -100);
            }

            dismiss();
        } else {
            showDetailDialog(this);
        }
    }

    /**
     * Keeps the left, top and right padding and sets the bottom padding to the system bars' bottom
     * inset; the insets are returned unconsumed, so child views still receive them.
     */
    private static WindowInsetsCompat applyBottomInset(View view, WindowInsetsCompat insets) {
        Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());

        view.setPadding(view.getPaddingLeft(),
                view.getPaddingTop(),
                view.getPaddingRight(),
                systemBars.bottom);
        return insets;
    }

    /**
     * Takes raw entries from setPermissions' streams; the casts hold because that method's map
     * types ensure Integer keys and CharSequence values.
     */
    private void addBasic(Map.Entry entry) {
        basicPermissions.put((Integer) entry.getKey(), (CharSequence) entry.getValue());
    }

    private void addAdvanced(Map.Entry entry) {
        advancedPermissions.put((Integer) entry.getKey(), (CharSequence) entry.getValue());
    }

    /**
     * An inner rather than static class, so it can read the dialog's linkColor when drawn; it
     * passes clicks through and replaces only the styling.
     */
    class SpanForwarder extends ClickableSpan {
        private final ClickableSpan wrapped;

        public SpanForwarder(ClickableSpan wrapped) {
            this.wrapped = wrapped;
        }

        @Override
        public void onClick(@NonNull View widget) {
            // A null wrapped span leaves the link drawn but inert.
            if (wrapped != null) wrapped.onClick(widget);
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            ds.setColor(linkColor);
            ds.setUnderlineText(true);
        }
    }
}
