/*
 * Holds the content of a dialog (title, message, up to three buttons, a custom view and a choice
 * list) and builds the window's views from it. Setters only store values until setupContent
 * inflates the layout and fills each panel; title and message are also pushed into their views if
 * those already exist. Each button click copies and sends that button's stored Message, then
 * queues a dismiss message on the same DialogHandler, so listeners run before the dialog closes.
 * DialogParams gathers settings first and apply copies them into a controller before its content
 * is set up.
 */
package app.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.MovementMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;
import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.motorola.myui.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import ui.dialog.ChoiceListAdapter;

public class DialogController {
    protected final Window window;
    /**
     * Created with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that builds the controller; both button callbacks and the dismiss run there.
     */
    private final DialogHandler handler;
    private final Context context;
    private final AppCompatDialog dialog;
    /**
     * One listener serves all three buttons and tells them apart by reference against the fields
     * that setupButtons assigns.
     */
    private final View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Message m = null;
            if ((v == positiveButton) && (positiveMessage != null)) {
                // The stored Message is copied because a sent Message is recycled after dispatch;
                // sending the copy keeps the original usable for later clicks.
                m = Message.obtain(positiveMessage);
            } else if ((v == negativeButton) && (negativeMessage != null)) {
                m = Message.obtain(negativeMessage);
            } else if ((v == neutralButton) && (neutralMessage != null)) {
                m = Message.obtain(neutralMessage);
            }

            if (m != null) {
                // For messages built in setButton, the target is DialogHandler with what set to
                // the button id and obj set to the listener.
                m.sendToTarget();
            }

            // Post a message so we dismiss after the above handlers are executed
            handler.obtainMessage(DialogHandler.MSG_DISMISS_DIALOG, dialog).sendToTarget();
        }
    };
    /**
     * Stay null until setupButtons runs, so getButton returns null before setupContent.
     */
    private Button positiveButton, negativeButton, neutralButton;
    private CharSequence title;
    private TextView titleView;
    private CharSequence positiveText;
    private CharSequence negativeText;
    private CharSequence neutralText;
    /**
     * Templates copied on each click; null means the button only dismisses the dialog.
     */
    private Message positiveMessage;
    private Message negativeMessage;
    private Message neutralMessage;
    protected CharSequence message;
    protected TextView messageView;
    private View customView;
    /**
     * Zero means no layout; a non-null customView takes precedence over this id in setupCustom.
     */
    private int customViewLayoutId;
    private int viewPaddingLeft;
    private int viewPaddingTop;
    private int viewPaddingRight;
    private int viewPaddingBottom;
    protected NestedScrollView scrollView;
    protected FrameLayout listContainer;
    protected ChoiceListAdapter adapter;
    protected RecyclerView listView;
    private MovementMethod movementMethod;
    /**
     * Boxed so that null means "not set", leaving the TextView's own hyphenation setting
     * untouched.
     */
    private Integer hyphenationFrequency;

    /**
     * Chooses whether the four padding fields are applied to the custom frame; only
     * setViewWithPadding sets it true.
     */
    private boolean customPadding = false;

    protected DialogController(Context context, AppCompatDialog di, Window window) {
        this.context = context;
        this.dialog = di;
        this.window = window;
        this.handler = new DialogHandler(di);

        // Window features must be requested before content is set, which setupContent does later,
        // so this has to happen in the constructor.
        di.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * Depth-first search that returns true at the first view reporting itself as a text editor; a
     * leaf that is not an editor returns false.
     */
    static boolean containsTextEditor(View view) {
        if (view.onCheckIsTextEditor()) {
            return true;
        } else if (view instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) view;
            // Counts down with a pre-decrement, visiting indices count-1 to 0; an empty group
            // skips the loop and yields false.
            for (int i = g.getChildCount(); i > 0; ) {
                if (containsTextEditor(g.getChildAt(--i))) {
                    return true;
                }
            }
        }
        return false;
    }

    private int getLayoutId() {
        return R.layout.moto_alert_dialog_layout;
    }

    /**
     * Uses customView if set, else inflates customViewLayoutId against customPanel for layout
     * params without attaching it.
     */
    private void setupCustom(ViewGroup customPanel) {
        View hasCustom = customView;
        if (hasCustom == null && customViewLayoutId != 0) {
            LayoutInflater inflater = LayoutInflater.from(context);
            hasCustom = inflater.inflate(customViewLayoutId, customPanel, false);
        }

        final boolean hasCustomView = hasCustom != null;
        // Without an editor in the custom content, FLAG_ALT_FOCUSABLE_IM keeps the window from
        // interacting with the input method; with an editor the flag is left off so the keyboard
        // can appear.
        if (!(hasCustomView && containsTextEditor(hasCustom))) {
            window.setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM,
                    WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        }

        if (hasCustomView) {
            // The view goes into the inner custom frame found through the window, and any padding
            // is set on that frame, not on the custom view itself.
            FrameLayout custom = (FrameLayout) window.findViewById(R.id.custom);
            custom.addView(hasCustom, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            if (customPadding) {
                custom.setPadding(viewPaddingLeft, viewPaddingTop, viewPaddingRight, viewPaddingBottom);
            }
        } else {
            // Hiding the panel here is what setupViews later reads to decide on scroll indicators.
            customPanel.setVisibility(View.GONE);
        }
    }

    /**
     * Order matters: each setup step sets panel visibility, and the checks after them read those
     * GONE states. For example, with no button text at all, setupButtons hides buttonPanel and the
     * text spacer is then shown.
     */
    private void setupViews() {
        final ViewGroup parentPanel = (ViewGroup) window.findViewById(R.id.parentPanel);

        final ViewGroup topPanel = parentPanel.findViewById(R.id.topPanel);
        final ViewGroup contentPanel = parentPanel.findViewById(R.id.contentPanel);
        final ViewGroup buttonPanel = parentPanel.findViewById(R.id.buttonPanel);
        final ViewGroup customPanel = parentPanel.findViewById(R.id.customPanel);

        setupCustom(customPanel);
        setupMessage(contentPanel);
        setupButtons(buttonPanel);
        setupTitle(topPanel);

        final boolean hasCustomPanel = customPanel != null
                && customPanel.getVisibility() != View.GONE;
        final boolean hasButtonPanel = buttonPanel.getVisibility() != View.GONE;

        // Only display the text spacer if we don't have buttons.
        if (!hasButtonPanel && listView == null) {
            final View textSpacer = contentPanel.findViewById(R.id.textSpacerNoButtons);
            if (textSpacer != null) {
                textSpacer.setVisibility(View.VISIBLE);
            }
        }

        // Update scroll indicators as needed.
        if (!hasCustomPanel && scrollView != null) {
            // With buttons, the value is TOP|BOTTOM; without, only TOP. The mask covers both bits,
            // so the bottom indicator is cleared when there are no buttons.
            int indicators = (hasButtonPanel ? ViewCompat.SCROLL_INDICATOR_BOTTOM : 0);
            ViewCompat.setScrollIndicators(scrollView,
                    indicators | ViewCompat.SCROLL_INDICATOR_TOP,
                    ViewCompat.SCROLL_INDICATOR_TOP | ViewCompat.SCROLL_INDICATOR_BOTTOM);
        }

        // Update adapter of the inner recycler if needed
        if (listView != null && adapter != null) {
            // Done after setupMessage has added listView to its container.
            listView.setAdapter(adapter);
        }
    }

    /**
     * Returns null for any id other than the three DialogInterface button constants, or before
     * setupContent.
     */
    public Button getButton(int whichButton) {
        switch (whichButton) {
            case DialogInterface.BUTTON_POSITIVE:
                return positiveButton;
            case DialogInterface.BUTTON_NEGATIVE:
                return negativeButton;
            case DialogInterface.BUTTON_NEUTRAL:
                return neutralButton;
            default:
                return null;
        }
    }

    /**
     * Called from ThemedDialog.onCreate; every setter meant to shape the layout must run before
     * this.
     */
    public void setupContent() {
        int layoutId = getLayoutId();
        window.setContentView(layoutId);
        setupViews();
    }

    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        // Lets the scroll view handle keys such as arrows for scrolling; false when there is none,
        // so the dialog falls back to default handling. keyCode is not used.
        return scrollView != null && scrollView.executeKeyEvent(event);
    }

    public boolean handleKeyUp(int keyCode, KeyEvent event) {
        return scrollView != null && scrollView.executeKeyEvent(event);
    }

    /**
     * @param whichButton Which button to set the listener on, can be one of
     *            {@link DialogInterface#BUTTON_POSITIVE},
     *            {@link DialogInterface#BUTTON_NEGATIVE}, or
     *            {@link DialogInterface#BUTTON_NEUTRAL}
     * @param text The text to display in the button.
     * @param listener The {@link DialogInterface.OnClickListener} to use.
     * @param msg  The {@link Message} to be sent when clicked.
     */
    public void setButton(int whichButton, CharSequence text,
                          DialogInterface.OnClickListener listener, Message msg) {

        // An explicit msg wins; otherwise the listener is wrapped in a handler message with what =
        // whichButton and obj = listener. If both are null the button's message stays null.
        if (msg == null && listener != null) {
            msg = handler.obtainMessage(whichButton, listener);
        }

        switch (whichButton) {

            case DialogInterface.BUTTON_POSITIVE:
                positiveText = text;
                positiveMessage = msg;
                break;

            case DialogInterface.BUTTON_NEGATIVE:
                negativeText = text;
                negativeMessage = msg;
                break;

            case DialogInterface.BUTTON_NEUTRAL:
                neutralText = text;
                neutralMessage = msg;
                break;

            default:
                // Any id besides the three button constants is rejected.
                throw new IllegalArgumentException("Button does not exist");
        }
    }

    public void setMessage(CharSequence message) {
        this.message = message;
        if (messageView != null) {
            messageView.setText(message);
        }
    }

    /**
     * Set the view resource to display in the dialog.
     */
    public void setView(int layoutResId) {
        // Clearing customView makes setupCustom use the layout id; padding from an earlier
        // setViewWithPadding is dropped.
        customView = null;
        customViewLayoutId = layoutResId;
        customPadding = false;
    }

    /**
     * Sets a custom view to be placed within the dialog without custom padding.
     *
     * @param view The view to display in the dialog
     */
    public void setView(View view) {
        customView = view;
        customViewLayoutId = 0;
        customPadding = false;
    }

    /**
     * Sets a custom view to be placed within the dialog and specifies the
     * padding to use.
     *
     * @param view the view to display in the dialog
     * @param viewPaddingLeft the left padding in pixels
     * @param viewPaddingTop the top padding in pixels
     * @param viewPaddingRight the right padding in pixels
     * @param viewPaddingBottom the bottom padding in pixels
     * @see #setView(android.view.View)
     */
    public void setViewWithPadding(View view,
                                   int viewPaddingLeft, int viewPaddingTop, int viewPaddingRight,
                                   int viewPaddingBottom) {
        customView = view;
        customViewLayoutId = 0;
        customPadding = true;
        this.viewPaddingLeft = viewPaddingLeft;
        this.viewPaddingTop = viewPaddingTop;
        this.viewPaddingRight = viewPaddingRight;
        this.viewPaddingBottom = viewPaddingBottom;
    }

    /**
     * Set the title text.
     */
    public void setTitle(CharSequence title) {
        this.title = title;
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /**
     * Builds a bit mask of shown buttons. For example, positive and neutral text gives 1|4 = 5;
     * non-zero keeps the panel, while 0 hides it.
     */
    protected void setupButtons(ViewGroup buttonPanel) {
        int BIT_BUTTON_POSITIVE = 1;
        int BIT_BUTTON_NEGATIVE = 2;
        int BIT_BUTTON_NEUTRAL = 4;
        int whichButtons = 0;
        positiveButton = buttonPanel.findViewById(android.R.id.button1);
        // Listeners are attached even to buttons later hidden; a GONE button cannot be clicked.
        positiveButton.setOnClickListener(buttonClickListener);
        final Space buttonSpaceTwo = buttonPanel.findViewById(R.id.buttonSpaceTwoButton);

        if (TextUtils.isEmpty(positiveText)) {
            positiveButton.setVisibility(View.GONE);
        } else {
            positiveButton.setText(positiveText);
            positiveButton.setVisibility(View.VISIBLE);
            whichButtons = whichButtons | BIT_BUTTON_POSITIVE;
        }

        negativeButton = buttonPanel.findViewById(android.R.id.button2);
        negativeButton.setOnClickListener(buttonClickListener);

        if (TextUtils.isEmpty(negativeText)) {
            negativeButton.setVisibility(View.GONE);

        } else {
            negativeButton.setText(negativeText);
            negativeButton.setVisibility(View.VISIBLE);

            whichButtons = whichButtons | BIT_BUTTON_NEGATIVE;
        }

        // The spacer is shown only when both positive and negative buttons are visible.
        if (!TextUtils.isEmpty(positiveText) && !TextUtils.isEmpty(negativeText)) {
            buttonSpaceTwo.setVisibility(View.VISIBLE);
        } else {
            buttonSpaceTwo.setVisibility(View.GONE);
        }

        // The neutral button is optional in the layout, unlike the other two, which are used
        // without a null check.
        neutralButton = buttonPanel.findViewById(android.R.id.button3);
        if (neutralButton != null) {
            neutralButton.setOnClickListener(buttonClickListener);

            if (TextUtils.isEmpty(neutralText)) {
                neutralButton.setVisibility(View.GONE);
            } else {
                neutralButton.setText(neutralText);
                neutralButton.setVisibility(View.VISIBLE);
                whichButtons = whichButtons | BIT_BUTTON_NEUTRAL;
            }
        }

        final boolean hasButtons = whichButtons != 0;
        if (!hasButtons) {
            buttonPanel.setVisibility(View.GONE);
        }
    }

    /**
     * Dispatches button clicks to their listeners and dismisses the dialog.
     */
    private static final class DialogHandler extends Handler {
        /**
         * Button ids in DialogInterface are negative (-1, -2, -3), so 1 cannot collide with them
         * in handleMessage.
         */
        private static final int MSG_DISMISS_DIALOG = 1;
        /**
         * The reference does not keep the dialog alive; if it has been collected, listeners
         * receive null as the dialog.
         */
        private final WeakReference dialogRef;

        public DialogHandler(DialogInterface dialog) {
            dialogRef = new WeakReference(dialog);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DialogInterface.BUTTON_POSITIVE:
                case DialogInterface.BUTTON_NEGATIVE:
                case DialogInterface.BUTTON_NEUTRAL:
                    ((DialogInterface.OnClickListener) msg.obj).onClick((DialogInterface) dialogRef
                            .get(), msg.what);
                    break;
                // Dismiss uses the dialog carried in msg.obj rather than the weak reference.
                case MSG_DISMISS_DIALOG:
                    ((DialogInterface) msg.obj).dismiss();
            }
        }
    }

    protected void setupMessage(ViewGroup contentPanel) {
        scrollView = contentPanel.findViewById(R.id.scrollView);
        // The scroll view is made non-focusable and has nested scrolling turned off; key scrolling
        // comes through handleKeyDown and handleKeyUp instead.
        scrollView.setFocusable(false);
        scrollView.setNestedScrollingEnabled(false);

        listContainer = contentPanel.findViewById(R.id.listViewContainer);

        messageView = contentPanel.findViewById(android.R.id.message);
        // If either view is absent, message and list setup is skipped entirely and the content
        // panel keeps its layout defaults.
        if ((messageView == null) || (listContainer == null)) return;

        // A null message hides its view; movement method and hyphenation apply only when there is
        // text.
        if (message != null) {
            messageView.setText(message);

            // Set the movement method if needed.
            if (movementMethod != null) {
                messageView.setMovementMethod(movementMethod);
            }

            // Set the hyphenation frequency if needed.
            if (hyphenationFrequency != null) {
                messageView.setHyphenationFrequency(hyphenationFrequency);
            }
        } else {
            messageView.setVisibility(View.GONE);
        }

        // A list replaces the no-buttons text spacer and is added with wrap-content height so it
        // sizes to its rows.
        if (listView != null) {
            listContainer.setVisibility(View.VISIBLE);
            final View textSpacer = contentPanel.findViewById(R.id.textSpacerNoButtons);
            if (textSpacer != null) {
                textSpacer.setVisibility(View.GONE);
            }
            listContainer.addView(listView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT));
        } else {
            listContainer.setVisibility(View.GONE);
        }
        // The whole content area is hidden only when there is neither a message nor a list.
        if (message == null && listView == null) {
            contentPanel.setVisibility(View.GONE);
        }
    }

    /**
     * The title is set even when null, and the top panel is never hidden here.
     */
    protected void setupTitle(ViewGroup topPanel) {
        titleView = topPanel.findViewById(R.id.alertTitle);
        titleView.setText(title);
    }

    /**
     * Mutable holder filled by the builder; apply copies it into a controller once. cancelable
     * starts true.
     */
    public static class DialogParams {
        public final Context context;
        public final LayoutInflater inflater;
        public CharSequence title;
        public CharSequence message;

        public View view;
        public int viewLayoutId;
        public int viewPaddingLeft;
        public int viewPaddingTop;
        public int viewPaddingRight;
        public int viewPaddingBottom;
        public boolean viewSpacingSpecified = false;
        public ArrayList items;
        public boolean isSingleChoice;
        public boolean cancelable;

        public DialogInterface.OnClickListener positiveListener;
        public CharSequence positiveText;
        public DialogInterface.OnClickListener negativeListener;
        public CharSequence negativeText;
        public DialogInterface.OnClickListener neutralListener;
        public CharSequence neutralText;
        public DialogInterface.OnKeyListener keyListener;
        public DialogInterface.OnClickListener itemClickListener;
        public DialogInterface.OnMultiChoiceClickListener multiChoiceListener;
        public DialogInterface.OnCancelListener cancelListener;
        public DialogInterface.OnDismissListener dismissListener;

        public DialogParams(Context context) {
            this.context = context;
            this.cancelable = true;
            this.inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        private void setupListView(final DialogController dialog) {
            // Inflated without a parent, then attached by setupMessage into the list container.
            dialog.listView = (RecyclerView) inflater.inflate(R.layout.moto_dialog_list, null, false);
            ChoiceListAdapter adapter = new ChoiceListAdapter(dialog.dialog.getContext(),
                    isSingleChoice);
            adapter.setItems(items);
            // Single-choice mode routes selections to itemClickListener, multi-choice mode to
            // multiChoiceListener.
            if (isSingleChoice)
                adapter.setOnItemSelectedListener((pos, selected)-> onSingleChoice(dialog, pos, selected));
            else
                adapter.setOnItemSelectedListener((pos, selected)-> onMultiChoice(dialog, pos, selected));
            dialog.adapter = adapter;
            // The layout manager is configured only when the inflated layout already supplies a
            // LinearLayoutManager; none is created here.
            if (dialog.listView.getLayoutManager() instanceof LinearLayoutManager) {
                LinearLayoutManager layoutManager = (LinearLayoutManager)dialog.listView.getLayoutManager();
                layoutManager.setOrientation(RecyclerView.VERTICAL);
                layoutManager.setSmoothScrollbarEnabled(true);
            }
        }

        /**
         * The selected flag is ignored; only the position reaches the listener.
         */
        private void onSingleChoice(DialogController dialog, int whichItem, boolean selected) {
            if (itemClickListener != null) {
                itemClickListener.onClick(dialog.dialog, whichItem);
            }
        }

        private void onMultiChoice(DialogController dialog, int whichItem, boolean selected) {
            if (multiChoiceListener != null) {
                multiChoiceListener.onClick(dialog.dialog, whichItem, selected);
            }
        }

        /**
         * Sets up a dialog to be customized with these
         * options.
         * @param dialog The dialog to apply these parameters to.
         */
        public void apply(DialogController dialog) {
            if (title != null) {
                dialog.setTitle(title);
            }
            if (message != null) {
                dialog.setMessage(message);
            }
            // A button is registered only when its text is non-null, so a listener alone creates
            // no button. Empty text is registered but hidden later by setupButtons.
            if (positiveText != null) {
                dialog.setButton(DialogInterface.BUTTON_POSITIVE, positiveText,
                        positiveListener, null);
            }
            if (negativeText != null) {
                dialog.setButton(DialogInterface.BUTTON_NEGATIVE, negativeText,
                        negativeListener, null);
            }
            if (neutralText != null) {
                dialog.setButton(DialogInterface.BUTTON_NEUTRAL, neutralText,
                        neutralListener, null);
            }

            // An empty or null item list leaves listView null, so setupMessage hides the list
            // container.
            if (items != null && items.size() > 0) {
                setupListView(dialog);
            }

            // A view wins over a layout id; padding is used only when viewSpacingSpecified is
            // true.
            if (view != null) {
                if (viewSpacingSpecified) {
                    dialog.setViewWithPadding(view, viewPaddingLeft, viewPaddingTop, viewPaddingRight,
                            viewPaddingBottom);
                } else {
                    dialog.setView(view);
                }
            } else if (viewLayoutId != 0) {
                dialog.setView(viewLayoutId);
            }
        }
    }
}
