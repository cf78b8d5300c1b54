/*
 * Binds the views of the widget_4_3 layout: an audio image, three plugin images, a container, a
 * location text, a time text, and three date and three temperature text views. Both inflate
 * overloads inflate the layout and delegate to bind. bind checks thirteen ids in a fixed order and
 * returns a binding only when every one is found; otherwise it throws a NullPointerException for
 * the first missing id. Callers can then read the public final fields directly, and getRoot
 * returns the FrameLayout that was bound.
 */
package com.fennolio.weather.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fennolio.weather.R;
import com.fennolio.weather.view.plugin.PluginImageView;

public final class Widget43Binding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivAudio;

  @NonNull
  public final PluginImageView ivPlug0;

  @NonNull
  public final PluginImageView ivPlug1;

  @NonNull
  public final PluginImageView ivPlug2;

  @NonNull
  public final LinearLayout llWidget;

  @NonNull
  public final TextView tvDate0;

  @NonNull
  public final TextView tvDate1;

  @NonNull
  public final TextView tvDate2;

  @NonNull
  public final TextView tvLoc;

  @NonNull
  public final TextView tvTemperature0;

  @NonNull
  public final TextView tvTemperature1;

  @NonNull
  public final TextView tvTemperature2;

  @NonNull
  public final TextView tvTime;

  /**
   * Private constructor, reached only from bind, so every field it sets is known to be non-null.
   */
  private Widget43Binding(@NonNull FrameLayout rootView, @NonNull ImageView ivAudio,
      @NonNull PluginImageView ivPlug0, @NonNull PluginImageView ivPlug1,
      @NonNull PluginImageView ivPlug2, @NonNull LinearLayout llWidget,
      @NonNull TextView tvDate0, @NonNull TextView tvDate1, @NonNull TextView tvDate2,
      @NonNull TextView tvLoc, @NonNull TextView tvTemperature0,
      @NonNull TextView tvTemperature1, @NonNull TextView tvTemperature2,
      @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.ivAudio = ivAudio;
    this.ivPlug0 = ivPlug0;
    this.ivPlug1 = ivPlug1;
    this.ivPlug2 = ivPlug2;
    this.llWidget = llWidget;
    this.tvDate0 = tvDate0;
    this.tvDate1 = tvDate1;
    this.tvDate2 = tvDate2;
    this.tvLoc = tvLoc;
    this.tvTemperature0 = tvTemperature0;
    this.tvTemperature1 = tvTemperature1;
    this.tvTemperature2 = tvTemperature2;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Widget43Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching, so callers must add the returned root to a
    // view tree themselves.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Widget43Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Supplies the parent only for layout params; attaching is handled separately below, so the
    // root is added at most once.
    View root = inflater.inflate(R.layout.widget_4_3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Widget43Binding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // Only the first missing view is reported: if tvDate1 and tvTime were both absent, the loop
    // breaks at tvDate1 and tvTime is never checked.
    missingId: {
      id = R.id.ivAudio;
      ImageView ivAudio = rootView.findViewById(id);
      if (ivAudio == null) {
        break missingId;
      }

      id = R.id.ivPlug0;
      PluginImageView ivPlug0 = rootView.findViewById(id);
      if (ivPlug0 == null) {
        break missingId;
      }

      id = R.id.ivPlug1;
      PluginImageView ivPlug1 = rootView.findViewById(id);
      if (ivPlug1 == null) {
        break missingId;
      }

      id = R.id.ivPlug2;
      PluginImageView ivPlug2 = rootView.findViewById(id);
      if (ivPlug2 == null) {
        break missingId;
      }

      // Unlike the other ids, this one is taken from com.zd.hltq.R, yet the lookup still searches
      // only beneath rootView, so that view must be inside this layout.
      id = com.zd.hltq.R.id.llWidget;
      LinearLayout llWidget = rootView.findViewById(id);
      if (llWidget == null) {
        break missingId;
      }

      id = R.id.tvDate0;
      TextView tvDate0 = rootView.findViewById(id);
      if (tvDate0 == null) {
        break missingId;
      }

      id = R.id.tvDate1;
      TextView tvDate1 = rootView.findViewById(id);
      if (tvDate1 == null) {
        break missingId;
      }

      id = R.id.tvDate2;
      TextView tvDate2 = rootView.findViewById(id);
      if (tvDate2 == null) {
        break missingId;
      }

      id = R.id.tvLoc;
      TextView tvLoc = rootView.findViewById(id);
      if (tvLoc == null) {
        break missingId;
      }

      id = R.id.tvTemperature0;
      TextView tvTemperature0 = rootView.findViewById(id);
      if (tvTemperature0 == null) {
        break missingId;
      }

      id = R.id.tvTemperature1;
      TextView tvTemperature1 = rootView.findViewById(id);
      if (tvTemperature1 == null) {
        break missingId;
      }

      id = R.id.tvTemperature2;
      TextView tvTemperature2 = rootView.findViewById(id);
      if (tvTemperature2 == null) {
        break missingId;
      }

      id = R.id.tvTime;
      TextView tvTime = rootView.findViewById(id);
      if (tvTime == null) {
        break missingId;
      }

      // The cast requires the bound root to be a FrameLayout, matching the type that getRoot
      // returns.
      return new Widget43Binding((FrameLayout) rootView, ivAudio, ivPlug0, ivPlug1, ivPlug2,
          llWidget, tvDate0, tvDate1, tvDate2, tvLoc, tvTemperature0, tvTemperature1,
          tvTemperature2, tvTime);
    }
    // The failed id is converted to its resource name, so the exception text shows the view's name
    // rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
