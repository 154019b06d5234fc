/*
 * Builds a non-cancelable consent dialog that lists requested permissions with their descriptions,
 * a privacy-agreement line with a clickable link, and agree/disagree buttons. Callers configure it
 * through chained setters before it is created. onCreate then inflates the layout, sets the
 * navigation bar color and inset handling, and calls setupViews. setupViews fills the title,
 * buttons and message, then appends the privacy, summary-with-items and supplement views to the
 * content container. Button clicks report BUTTON_POSITIVE or BUTTON_NEGATIVE to the stored
 * listeners and then dismiss.
 */
package app.consent;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatDialog;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.motorola.tools.myui.R;

import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Setters only store values; nothing reaches the views until setupViews runs from onCreate, so
 * configuration must happen before the dialog is first created.
 */
public class PermissionDialog extends AppCompatDialog {
    private CharSequence titleText = null;
    private boolean basicMode = false;
    private CharSequence privacyText = null;
    private CharSequence privacyLinkTitle = null;
    @Nullable
    private View.OnClickListener privacyClickListener = null;
    private boolean skipPrivacy = false;
    private boolean reserved = false;
    private CharSequence summaryText = null;
    @NonNull
    private final Map<Integer, CharSequence> permissionDescriptions = new LinkedHashMap<>();
    private CharSequence supplementText = null;
    private CharSequence buttonMessageText = null;
    private String agreeButtonText = null;
    @Nullable
    private DialogInterface.OnClickListener positiveListener = null;
    private String disagreeButtonText = null;
    @Nullable
    private DialogInterface.OnClickListener negativeListener = null;
    /**
     * Resolved in the constructor from the theme's bright-surface attribute; stays transparent
     * when that attribute gives no resource reference.
     */
    private int navBarColor = Color.TRANSPARENT;

    private LinearLayout contentContainer;
    /**
     * Read from the theme's primary color in onCreate and used by both kinds of link span when
     * they draw.
     */
    private int linkColor = Color.TRANSPARENT;

    public PermissionDialog(Context context) {
        this(context, R.style.MotoCta_Dialog_Advance_DayNight);
    }

    public PermissionDialog(Context context, int theme) {
        super(context, theme);
        // The owner activity is set only when the dialog is built from an Activity; other contexts
        // leave it unset.
        if (context instanceof Activity activity) {
            setOwnerActivity(activity);
        }
        TypedValue secondarySurfaceColorValue = new TypedValue();
        getContext().getTheme().resolveAttribute(R.attr.myui_color_surface_bright, secondarySurfaceColorValue, true);
        // resourceId is 0 when the attribute is missing or holds a literal color rather than a
        // reference, and navBarColor then keeps its transparent default.
        int secondarySurfaceColorId = secondarySurfaceColorValue.resourceId;
        if (secondarySurfaceColorId != 0) {
            navBarColor = ContextCompat.getColor(context, secondarySurfaceColorId);
        }

        // Must be requested before setContentView in onCreate; the layout supplies its own title
        // view.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);

        // Only a resource-id theme is checked for the MyUI primary color
        if (theme != -1
                && (theme & 0xFF000000) != 0
                && (theme & 0x00FF0000) != 0) {
            // Resource ids carry the package byte in the top 8 bits and the type byte in the next
            // 8, so -1 and small non-resource values skip this check. A real style id whose theme
            // resolves the primary color to 0 makes the constructor throw.
            TypedArray array = getContext().obtainStyledAttributes(
                    new int[]{R.attr.myui_color_primary});
            int primaryColor = array.getColor(0, 0);
            array.recycle();
            if (primaryColor == 0) {
                throw new IllegalStateException("The theme id must be Theme.MyUI.DayNight.Dialog.Alert(or descendant)");
            }
        }
    }

    private void addSummaryView(Context context) {
        if (contentContainer == null) {
            return; // If contentContainer is not initialized, return
        }

        // No summary heading without permissions; when the map is non-empty the heading is still
        // added, even if addPermissionItem later skips every entry.
        if (permissionDescriptions.isEmpty()) {
            return;
        }

        // Add summary text
        TextView summaryTextView = (TextView) LayoutInflater.from(context)
                .inflate(R.layout.permission_summary_text_view, contentContainer, false);
        if (!TextUtils.isEmpty(summaryText)) {
            summaryTextView.setText(summaryText);
        } else {
            summaryTextView.setText(R.string.permission_summary);
        }
        contentContainer.addView(summaryTextView);
        addPermissionItems(context, permissionDescriptions);
    }

    private void addPermissionItems(Context context, @NonNull Map<Integer, CharSequence> permissionDescriptions) {
        permissionDescriptions.forEach((integer, description) -> addPermissionItem(context, integer, description));
    }

    private void addSupplementView(Context context) {
        if (contentContainer == null) {
            return; // If contentContainer is not initialized, return
        }

        if (TextUtils.isEmpty(supplementText)) {
            return;
        }

        TextView supplementTextView = (TextView) LayoutInflater.from(context)
                .inflate(R.layout.permission_supplement_text_view, contentContainer, false);
        supplementTextView.setText(supplementText);
        contentContainer.addView(supplementTextView);
    }

    private void addPrivacyView(Context context) {
        if (contentContainer == null) {
            return; // If contentContainer is not initialized, return
        }
        // Get privacy TextView from inflated view
        TextView privacyTextView = (TextView) LayoutInflater.from(context)
                .inflate(R.layout.privacy_agreement_text_view, contentContainer, false);

        // When privacyText is empty, the default sentence is built from a string resource with the
        // link title inserted, and only that title becomes clickable.
        if (TextUtils.isEmpty(privacyText)) {
            // Add privacy text
            String privacyLinkTitle;
            if (TextUtils.isEmpty(this.privacyLinkTitle)) {
                privacyLinkTitle = context.getString(R.string.privacy_file_link_title);
            } else {
                privacyLinkTitle = this.privacyLinkTitle.toString();
            }
            String privacyText = context.getString(R.string.privacy_agreement, privacyLinkTitle);
            SpannableString profileLinkText = new SpannableString(privacyText);

            // Only the first occurrence of the title is linked; if the title is not found in the
            // formatted sentence, the text is shown with no link. Example: a 14-character title at
            // index 20 gets a span over 20..34.
            int linkIndex = privacyText.indexOf(privacyLinkTitle);
            if (linkIndex >= 0) {
                profileLinkText.setSpan(new ClickableSpan() {
                                               @Override
                                               public void onClick(@NonNull View widget) {
                                                   // A tap on the link does nothing when no privacy
                                                   // listener has been set.
                                                   if (privacyClickListener != null) {
                                                       privacyClickListener.onClick(widget);
                                                   }
                                               }

                                               @Override
                                               public void updateDrawState(@NonNull TextPaint ds) {
                                                   ds.setColor(linkColor);
                                                   ds.setUnderlineText(true);
                                               }
                                           }, linkIndex, linkIndex + privacyLinkTitle.length(),
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }

            privacyTextView.setText(profileLinkText);
            // LinkMovementMethod is what lets the ClickableSpan receive taps on this TextView.
            privacyTextView.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            // Only SpannableString input is rewritten. Its ClickableSpans are swapped in place for
            // PrivacyLinkSpan wrappers, so the caller's object itself changes; other CharSequence
            // types are shown as given, without a movement method.
            if (privacyText instanceof SpannableString) {
                SpannableString text = (SpannableString) privacyText;
                ClickableSpan[] links = text.getSpans(0, privacyText.length(), ClickableSpan.class);
                if ((links != null) && (links.length > 0)) {
                    privacyTextView.setMovementMethod(LinkMovementMethod.getInstance());
                    Arrays.stream(links).forEach(clickableSpan -> wrapSpan(text, clickableSpan));
                }
            }
            privacyTextView.setText(privacyText);
        }

        contentContainer.addView(privacyTextView);
    }

    private void addPermissionItem(Context context, Integer permissionId, CharSequence description) {
        // Add permission items with title and description
        int permissionResId = PermissionLabels.getPermissionResId(permissionId);
        // An id that the label lookup maps to -1 gets no row, and its description is dropped.
        if (permissionResId == -1) return;
        View permissionItemView = LayoutInflater.from(context)
                .inflate(R.layout.permission_item, contentContainer, false);
        TextView permissionTitle = permissionItemView.findViewById(R.id.permission_title);
        TextView permissionDesc = permissionItemView.findViewById(R.id.permission_desc);

        permissionTitle.setText(permissionResId);

        permissionDesc.setText(description);
        contentContainer.addView(permissionItemView);
    }

    private void wrapSpan(SpannableString text, ClickableSpan clickableSpan) {
        int start = text.getSpanStart(clickableSpan);
        int end = text.getSpanEnd(clickableSpan);
        int flags = text.getSpanFlags(clickableSpan);
        // Spans not attached to the text report -1, and empty ranges are left alone. Otherwise the
        // wrapper takes the same range and flags, so only the drawing of that text changes.
        if (start >= 0 && end >= 0 && end > start) {
            ClickableSpan newSpan = new PrivacyLinkSpan(clickableSpan);
            text.removeSpan(clickableSpan);
            text.setSpan(newSpan, start, end, flags);
        }
    }

    private void onAgreeClicked(View v) {
        if (positiveListener != null) {
            // The listener runs before dismiss, so it still sees the dialog showing.
            positiveListener.onClick(this, DialogInterface.BUTTON_POSITIVE);
        }
        dismiss();
    }

    private void onDisagreeClicked(View view) {
        if (negativeListener != null) {
            negativeListener.onClick(this, DialogInterface.BUTTON_NEGATIVE);
        }
        dismiss();
    }

    @NonNull
    private static WindowInsetsCompat applySystemBarInsets(View view, @NonNull WindowInsetsCompat windowInsets) {
        Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
        // Apply the system bar's padding to the bottom of this view.
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(),
                insets.bottom);
        return windowInsets;
    }

    private void putPermission(@NonNull Map.Entry<Integer, ? extends CharSequence> permissionEntry) {
        this.permissionDescriptions.put(permissionEntry.getKey(), permissionEntry.getValue());
    }


    public PermissionDialog setPermissionDescriptions(@NonNull Map<Integer, ? extends CharSequence> permissionDescriptions) {
        // Entries are sorted by id and merged into the existing map, so repeated calls accumulate.
        // {3:c,1:a} followed by {2:b} yields the order 1, 3, 2, because a LinkedHashMap keeps each
        // key's first insertion position; a repeated id replaces its text without moving.
        permissionDescriptions.entrySet().stream().sorted(Comparator.comparingInt(Map.Entry::getKey)).forEach(this::putPermission);
        return this;
    }


    public PermissionDialog setSummaryText(CharSequence summaryText) {
        this.summaryText = summaryText;
        return this;
    }

    public PermissionDialog setSupplementText(CharSequence supplementText) {
        this.supplementText = supplementText;
        return this;
    }

    public PermissionDialog setPositiveListener(@Nullable DialogInterface.OnClickListener listener) {
        positiveListener = listener;
        return this;
    }

    public void setupViews() {
        // An empty permission map is a hard error here, so setPermissionDescriptions must be
        // called before the dialog is created.
        if (permissionDescriptions.isEmpty()) {
            throw new IllegalArgumentException("Must set advance permission description map");
        }
        TextView title = findViewById(R.id.alertTitle);
        contentContainer = findViewById(R.id.contentParent);
        TextView buttonMessage = findViewById(R.id.button_message);
        Button agreeButton = findViewById(android.R.id.button1);
        Button disagreeButton = findViewById(android.R.id.button2);
        Context mContext = getContext();

        // Set text for views
        if (title != null) {
            // An explicit title wins; otherwise basicMode picks between the basic and advance
            // default titles.
            if (!TextUtils.isEmpty(titleText)) {
                title.setText(titleText);
            } else if (basicMode) {
                title.setText(R.string.use_basic_title);
            } else {
                title.setText(R.string.use_advance_title);
            }
        }

        if (agreeButton != null) {
            if (TextUtils.isEmpty(agreeButtonText)) {
                agreeButton.setText(R.string.agree);
            } else {
                agreeButton.setText(agreeButtonText);
            }
            agreeButton.setOnClickListener(this::onAgreeClicked);
        }

        if (disagreeButton != null) {
            if (TextUtils.isEmpty(disagreeButtonText)) {
                // With no custom text, basic mode labels this button as exiting the app instead of
                // a plain disagree.
                if (basicMode) {
                    disagreeButton.setText(R.string.exit_app);
                } else {
                    disagreeButton.setText(R.string.disagree);
                }
            } else {
                disagreeButton.setText(disagreeButtonText);
            }
            disagreeButton.setOnClickListener(this::onDisagreeClicked);
        }

        if (buttonMessage != null) {
            if (TextUtils.isEmpty(buttonMessageText)) {
                // The default message mentions the privacy agreement only when the privacy line is
                // shown.
                if (skipPrivacy) {
                    buttonMessage.setText(R.string.button_message_for_complete);
                } else {
                    buttonMessage.setText(R.string.button_message_for_complete_with_privacy);
                }
            } else {
                buttonMessage.setText(buttonMessageText);
            }
        }

        // Neither back nor an outside tap closes the dialog, so the user leaves through the
        // buttons.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // The order of appends fixes the on-screen order: privacy line, then summary with its
        // items, then supplement.
        if (!skipPrivacy) {
            addPrivacyView(mContext);
        }
        addSummaryView(mContext);
        addSupplementView(mContext);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Apply edge-to-edge insets on Android 15+ when the app targets SDK 35+
        if (EdgeToEdgeUtils.isEdgeToEdgeEnabled(getContext()) && (getWindow() != null)) {
            ViewCompat.setOnApplyWindowInsetsListener(getWindow().getDecorView(),
                    PermissionDialog::applySystemBarInsets);
        }
        TypedArray array = getContext().obtainStyledAttributes(
                new int[]{R.attr.myui_color_primary});
        // Falls back to the default link color resource when the theme has no primary color.
        linkColor = array.getColor(0, getContext().getColor(R.color.cta_dialog_message_link_color));
        array.recycle();
        setContentView(R.layout.cta_advance_dialog);
        Window window = getWindow();
        if (window != null) {
            // Requests that the status bar be hidden while this window is visible.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
            window.setNavigationBarColor(navBarColor);

            // Icon tone follows navBarColor's luminance: a light surface gets dark icons, and a
            // transparent or dark one gets light icons.
            NavBarStyles.setLightNavigationBars(window, NavBarStyles.isLightColor(navBarColor));
        }

        setupViews();
    }

    @Override
    public void show() {
        super.show();
    }

    public PermissionDialog setTitleText(@StringRes int titleId) {
        // The string is resolved immediately with the dialog's themed context.
        titleText = getContext().getString(titleId);
        return this;
    }

    public PermissionDialog setButtonMessageRes(@StringRes int buttonMessageId) {
        buttonMessageText = getContext().getString(buttonMessageId);
        return this;
    }

    public PermissionDialog setButtonMessageText(CharSequence buttonMessageText) {
        this.buttonMessageText = buttonMessageText;
        return this;
    }


    PermissionDialog setBasicMode(boolean basicMode) {
        // Basic mode changes the default title and the default disagree label.
        this.basicMode = basicMode;
        return this;
    }


    public PermissionDialog setNegativeListener(@Nullable DialogInterface.OnClickListener listener) {
        negativeListener = listener;
        return this;
    }


    public PermissionDialog setSkipPrivacy(boolean skipPrivacy) {
        // Skipping privacy drops the privacy line and switches the default button message.
        this.skipPrivacy = skipPrivacy;
        return this;
    }

    /**
     * An inner class, so it can read the dialog's linkColor at draw time; clicks pass through
     * unchanged to the wrapped span.
     */
    class PrivacyLinkSpan extends ClickableSpan {
        private final ClickableSpan span;

        public PrivacyLinkSpan(ClickableSpan clickableSpan) {
            span = clickableSpan;
        }

        @Override
        public void onClick(@NonNull View widget) {
            if (span != null) {
                span.onClick(widget);
            }
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            ds.setColor(linkColor);
            ds.setUnderlineText(true);
        }
    }
}
