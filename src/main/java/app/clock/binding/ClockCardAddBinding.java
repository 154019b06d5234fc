/*
 * Inflates or binds a card layout and exposes its container, three TextViews and a CardClockView
 * as final fields. inflate creates the root unattached, adds it to the parent itself, then passes
 * it to bind. bind checks the five ids in order and stops at the first one that is absent. There
 * is no one-argument inflate here, so callers must supply the parent and the attach flag.
 */
package app.clock.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.motorola.cn.deskclock.R;
import com.motorola.plugin.myscreen.views.CardClockView;

/**
 * ViewBinding for clock_card_add.xml: the local clock beside the entry for adding cities.
 */
public final class ClockCardAddBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout cardContainer;

    @NonNull
    public final TextView cityName;

    @NonNull
    public final TextView cityTime;

    @NonNull
    public final TextView cityTimeDiff;

    @NonNull
    public final CardClockView addCitiesCard;

    private ClockCardAddBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout cardContainer,
                                @NonNull TextView cityName, @NonNull TextView cityTime,
                                @NonNull TextView cityTimeDiff, @NonNull CardClockView addCitiesCard) {
        this.rootView = rootView;
        this.cardContainer = cardContainer;
        this.cityName = cityName;
        this.cityTime = cityTime;
        this.cityTimeDiff = cityTimeDiff;
        this.addCitiesCard = addCitiesCard;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ClockCardAddBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                              boolean attachToParent) {
        int resId = R.layout.clock_card_add;
        // Inflating unattached keeps the returned view as the layout root, which bind casts to
        // LinearLayout; parent is still passed so the root gets LayoutParams suited to it. When
        // attachToParent is true, parent must not be null.
        View root = inflater.inflate(resId, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static ClockCardAddBinding bind(@NonNull View rootView) {
        // Holds the id whose lookup is in progress; after a break it names the missing view.
        int id;
        missingId: {
            id = R.id.card_container;
            LinearLayout cardContainer = ViewBindings.findChildViewById(rootView, id);
            if (cardContainer == null) {
                break missingId;
            }

            id = R.id.city_name;
            TextView cityName = ViewBindings.findChildViewById(rootView, id);
            if (cityName == null) {
                break missingId;
            }

            id = R.id.city_time;
            TextView cityTime = ViewBindings.findChildViewById(rootView, id);
            if (cityTime == null) {
                break missingId;
            }

            id = R.id.city_time_diff;
            TextView cityTimeDiff = ViewBindings.findChildViewById(rootView, id);
            if (cityTimeDiff == null) {
                break missingId;
            }

            id = R.id.cv_clock_add_cities;
            // Found by R.id.cv_clock_add_cities; the field name does not follow the id.
            CardClockView addCitiesCard = ViewBindings.findChildViewById(rootView, id);
            if (addCitiesCard == null) {
                break missingId;
            }

            // Reached only when all five views were found; the root itself must be a LinearLayout
            // or the cast throws.
            return new ClockCardAddBinding((LinearLayout) rootView, cardContainer, cityName, cityTime,
                    cityTimeDiff, addCitiesCard);
        }
        // Example: if city_time is absent, card_container and city_name pass, and the third lookup
        // breaks with id = R.id.city_time, which the message names. city_time_diff and the clock
        // view are never looked at.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
