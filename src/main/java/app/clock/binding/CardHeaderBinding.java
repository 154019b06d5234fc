/*
 * Binds a card header whose root is a RelativeLayout to typed references for one ImageButton, one
 * ImageView and one TextView. A caller passes an already inflated header view to bind. bind looks
 * up each child by id and builds the holder, or throws if any child is absent. The x-large card
 * bindings call it on their nested header container.
 */
package app.clock.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.motorola.cn.deskclock.R;

/**
 * ViewBinding for the card header used by the x-large clock cards
 */
public final class CardHeaderBinding implements ViewBinding {
    private final RelativeLayout rootView;

    /**
     * Bound from R.id.card_header_icon. The field name matches neither the id nor the constructor
     * parameter, so trace it in the layout by its id.
     */
    public final ImageButton entryLayout;

  /**
   * Bound from R.id.card_header_label.
   */
  public final ImageView editIcon;

  /**
   * Bound from R.id.card_header_title.
   */
  public final TextView cityTime;

  private CardHeaderBinding(RelativeLayout rootView, ImageButton deleteIcon, ImageView editIcon,
      TextView headerTitle) {
    this.rootView = rootView;
        this.entryLayout = deleteIcon;
    this.editIcon = editIcon;
    this.cityTime = headerTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

    @NonNull
    public static CardHeaderBinding bind(@NonNull View rootView) {
        // Holds the id of the lookup in progress, so after a break it names the child that was
        // missing.
        int id;
        // Each failed lookup breaks out of this labelled block to the shared error path below;
        // only a full set of children reaches the return.
        missingId: {
            id = R.id.card_header_icon;
            ImageButton deleteIcon = ViewBindings.findChildViewById(rootView, id);
            if (deleteIcon == null) {
                break missingId;
            }

            id = R.id.card_header_label;
            ImageView editIcon = ViewBindings.findChildViewById(rootView, id);
            if (editIcon == null) {
                break missingId;
            }

            id = R.id.card_header_title;
            TextView headerTitle = ViewBindings.findChildViewById(rootView, id);
            if (headerTitle == null) {
                break missingId;
            }

            // The cast assumes the header root is a RelativeLayout; any other root type fails here
            // with ClassCastException.
            return new CardHeaderBinding((RelativeLayout) rootView, deleteIcon, editIcon,
                    headerTitle);
        }
        // getResourceName turns the int id into a readable package:type/entry name, such as one
        // ending in id/card_header_title, for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
