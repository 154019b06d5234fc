package app.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

import com.motorola.myui.R;

import java.util.ArrayList;

import ui.dialog.ChoiceListAdapter;

/**
 * A dialog that can display a title, a message, a list of choices, a custom view
 * and up to three buttons.
 */
public class ThemedDialog extends androidx.appcompat.app.AppCompatDialog implements DialogInterface {

    /**
     * Created in the constructor, so builder params can be applied before onCreate runs
     * setupContent.
     */
    final DialogController controller;

    /**
     * Creates a dialog window that uses the specified theme style.
     *
     * @param context the parent context
     * @param themeResId the resource ID of the theme to apply to this dialog, or a value
     *                   without a package part to use the theme's alertDialogTheme
     */
    protected ThemedDialog(Context context, int themeResId) {
        // The theme is resolved before the base dialog is built, so getContext() and the window
        // already carry it when the controller is created.
        super(context, resolveDialogTheme(context, themeResId));
        controller = new DialogController(getContext(), this, getWindow());
    }

    @StyleRes
    static int resolveDialogTheme(@NonNull Context context, @StyleRes int resid) {
        // The top byte of a resource id is its package, and 0 means no package. For example,
        // 0x7f0f0012 has top byte 0x7f and is used as is, while 0 resolves the theme's
        // alertDialogTheme. If that attribute is unset, the resolved id stays 0.
        if (((resid >>> 24) & 0xff) >= 1) {
            // start of real resource IDs.
            return resid;
        } else {
            TypedValue outValue = new TypedValue();
            context.getTheme().resolveAttribute(R.attr.alertDialogTheme, outValue, true);
            return outValue.resourceId;
        }
    }

    /**
     * Gets one of the buttons used in the dialog.
     * <p>
     * If a button does not exist in the dialog, {@code null} will be returned.
     *
     * @param whichButton The identifier of the button that should be returned.
     *            For example, this can be
     *            {@link DialogInterface#BUTTON_POSITIVE}.
     * @return The button from the dialog, or {@code null} if a button does not
     *         exist.
     */
    public Button getButton(int whichButton) {
        return controller.getButton(whichButton);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Content views exist only after this. Before it, getButton returns null and title or
        // message changes are only stored.
        controller.setupContent();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The message scroll view gets each key first; unconsumed events fall through to the
        // default handling.
        if (controller.handleKeyDown(keyCode, event)) return true;
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (controller.handleKeyUp(keyCode, event)) return true;
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Helper class for building a theme dialog window.
     */
    public static class Builder {
        private final DialogController.DialogParams params;
        private final int themeId;

        /**
         * Constructor using a context and theme style for this Builder, which
         * creates the {@link ThemedDialog} returned by {@link #create()}.
         *
         * @param context an Android context
         * @param themeResId the resource ID of the theme style to apply
         * @see #setPositiveButton(CharSequence, DialogInterface.OnClickListener)
         * @see #setNegativeButton(CharSequence, DialogInterface.OnClickListener)
         */
        public Builder(@NonNull Context context, @StyleRes int themeResId) {
            // Context has already been wrapped with the appropriate theme.
            params = new DialogController.DialogParams(new ContextThemeWrapper(
                    context, resolveDialogTheme(context, themeResId)));
            // The raw id is kept and resolved again by the ThemedDialog constructor, against the
            // already wrapped context.
            this.themeId = themeResId;
        }

        /**
         * Creates a {@link ThemedDialog} with the arguments supplied to this builder.
         * <p>
         * Calling this method does not display the dialog. If no additional
         * processing is needed, {@link #show()} may be called instead to both
         * create and display the dialog.
         */
        public ThemedDialog create() {
            // Context has already been wrapped with the appropriate theme.
            final ThemedDialog dialog = new ThemedDialog(params.context, themeId);

            // Assign all of the parameters to the view in the dialog layout.
            params.apply(dialog.controller);

            // Touch-outside cancel is turned on only for cancelable dialogs; a non-cancelable one
            // keeps the dialog's default.
            dialog.setCancelable(params.cancelable);
            if (params.cancelable) {
                dialog.setCanceledOnTouchOutside(true);
            }
            // Null cancel and dismiss listeners are passed through as is. The key listener is set
            // only when present.
            dialog.setOnCancelListener(params.cancelListener);
            dialog.setOnDismissListener(params.dismissListener);
            DialogInterface.OnKeyListener keyListener = params.keyListener;
            if (keyListener != null) {
                dialog.setOnKeyListener(keyListener);
            }
            return dialog;
        }

        /**
         * Set the dialog is cancelable or not.  Default is true.
         *
         * @return This Builder object to allow for chaining of calls to set methods
         */
        public ThemedDialog.Builder setCancelable(boolean cancelable) {
            params.cancelable = cancelable;
            return this;
        }

        /**
         * Set a list of items to be displayed in the dialog as the content, you will be notified
         * of the selected item via the supplied listener.
         *
         * @param items Array of CharSequence to be displayed
         * @param checkedItems Which items are checked initially, or null for none
         * @return This Builder object to allow for chaining of calls to set methods
         * @param listener listener for selected item
         */
        public ThemedDialog.Builder setMultiChoiceItems(CharSequence[] items,
                                                     boolean[] checkedItems,
                                                     DialogInterface.OnMultiChoiceClickListener listener) {
            // Null or empty items throw IllegalStateException. checkedItems may be null, meaning
            // nothing is checked, but otherwise must match in length: 3 items need 3 flags.
            if (items == null || items.length == 0) {
                throw new IllegalStateException(
                        "items can not be null");
            }
            if (checkedItems != null && items.length != checkedItems.length) {
                throw new IllegalStateException(
                        "items length must be same with checkedItems");
            }
            ArrayList<ChoiceListAdapter.ChoiceItem> list = new ArrayList<>(items.length);
            for (int i = 0; i < items.length; i++) {
                ChoiceListAdapter.ChoiceItem item = new ChoiceListAdapter.ChoiceItem();
                item.checked = (checkedItems != null) && checkedItems[i];
                // Labels are stored as plain strings, so any styling in the items is dropped.
                item.label = items[i].toString();
                list.add(item);
            }
            // Switches to multi-choice, where the item click listener is not called.
            params.multiChoiceListener = listener;
            params.items = list;
            params.isSingleChoice = false;
            return this;
        }

        /**
         * Set a listener to be invoked when the negative button of the dialog is pressed.
         * @param textId The resource id of the text to display in the negative button
         * @param listener The {@link DialogInterface.OnClickListener} to use.
         * @return This Builder object to allow for chaining of calls to set methods
         */
        public ThemedDialog.Builder setNegativeButton(int textId, final DialogInterface.OnClickListener listener) {
            // getText on the themed context keeps any styling in the resource text.
            params.negativeText = params.context.getText(textId);
            params.negativeListener = listener;
            return this;
        }

        /**
         * Set a listener to be invoked when the negative button of the dialog is pressed.
         * @param text The text to display in the negative button
         * @param listener The {@link DialogInterface.OnClickListener} to use.
         * @return This Builder object to allow for chaining of calls to set methods
         */
        public ThemedDialog.Builder setNegativeButton(CharSequence text, final DialogInterface.OnClickListener listener) {
            params.negativeText = text;
            params.negativeListener = listener;
            return this;
        }

        /**
         * Sets the callback that will be called when the dialog is dismissed for any reason.
         *
         * @return This Builder object to allow for chaining of calls to set methods
         */
        public ThemedDialog.Builder setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
            params.dismissListener = onDismissListener;
            return this;
        }

        /**
         * Set a listener to be invoked when the positive button of the dialog is pressed.
         * @param textId The resource id of the text to display in the positive button
         * @param listener The {@link DialogInterface.OnClickListener} to use.
         * @return This Builder object to allow for chaining of calls to set methods
         */
        public ThemedDialog.Builder setPositiveButton(int textId, final DialogInterface.OnClickListener listener) {
            params.positiveText = params.context.getText(textId);
            params.positiveListener = listener;
            return this;
        }

        /**
         * Set a listener to be invoked when the positive button of the dialog is pressed.
         * @param text The text to display in the positive button
         * @param listener The {@link DialogInterface.OnClickListener} to use.
         * @return This Builder object to allow for chaining of calls to set methods
         */
        public ThemedDialog.Builder setPositiveButton(CharSequence text, final DialogInterface.OnClickListener listener) {
            params.positiveText = text;
            params.positiveListener = listener;
            return this;
        }

        /**
         * Set the title using the given resource id.
         *
         * @return This Builder object to allow for chaining of calls to set methods
         */
        public ThemedDialog.Builder setTitle(int titleId) {
            params.title = params.context.getText(titleId);
            return this;
        }

        /**
         * Set the title displayed in the dialog.
         *
         * @return This Builder object to allow for chaining of calls to set methods
         */
        public ThemedDialog.Builder setTitle(CharSequence title) {
            params.title = title;
            return this;
        }

        /**
         * Set a custom view to be the contents of the Dialog.
         *
         * @param view The view to use as the contents of the Dialog.
         * @return This Builder object to allow for chaining of calls to set methods
         */
        public ThemedDialog.Builder setCustomView(View view) {
            // Clears any layout id and padding, so this view is shown without custom padding.
            params.view = view;
            params.viewLayoutId = 0;
            params.viewSpacingSpecified = false;
            return this;
        }

        /**
         * Creates a {@link ThemedDialog} with the arguments supplied to this builder and
         * shows the dialog.
         */
        public ThemedDialog show() {
            // Each call builds a new dialog from the same params.
            final ThemedDialog dialog = create();
            dialog.show();
            return dialog;
        }
    }
}
