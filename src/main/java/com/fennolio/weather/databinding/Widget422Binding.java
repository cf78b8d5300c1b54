/*
 * Binds the views of the widget_4_2_2 layout: both inflate overloads inflate that layout and then
 * hand the root to bind, which looks up each required child by id and keeps the root FrameLayout
 * plus six children in final fields. If any lookup fails, bind throws a NullPointerException
 * naming the first id that was not found, so a successfully built binding never holds a null view.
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

public final class Widget422Binding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivAudio;

  @NonNull
  public final PluginImageView ivPlug0;

  @NonNull
  public final PluginImageView ivPlug1;

  @NonNull
  public final LinearLayout llWidget;

  @NonNull
  public final TextView tvLoc;

  @NonNull
  public final TextView tvTime;

  /**
   * Private, so instances come only from bind, and only after all six lookups have returned
   * non-null views.
   */
  private Widget422Binding(@NonNull FrameLayout rootView, @NonNull ImageView ivAudio,
      @NonNull PluginImageView ivPlug0, @NonNull PluginImageView ivPlug1,
      @NonNull LinearLayout llWidget, @NonNull TextView tvLoc, @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.ivAudio = ivAudio;
    this.ivPlug0 = ivPlug0;
    this.ivPlug1 = ivPlug1;
    this.llWidget = llWidget;
    this.tvLoc = tvLoc;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Widget422Binding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the inflater has no parent from which to build layout params for the
    // layout's root view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Widget422Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so the inflater can create matching layout params, with attachment
    // forced off; any attaching is done by the next step instead.
    View root = inflater.inflate(R.layout.widget_4_2_2, parent, false);
    // If attachToParent is true, parent must not be null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Widget422Binding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // Each failed lookup breaks out of this block with id still holding the id that failed, so the
    // code after the block runs only on failure.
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

      // This id comes from com.zd.hltq.R, not com.fennolio.weather.R. The view must still sit under
      // rootView.
      id = com.zd.hltq.R.id.llWidget;
      LinearLayout llWidget = rootView.findViewById(id);
      if (llWidget == null) {
        break missingId;
      }

      id = R.id.tvLoc;
      TextView tvLoc = rootView.findViewById(id);
      if (tvLoc == null) {
        break missingId;
      }

      id = R.id.tvTime;
      TextView tvTime = rootView.findViewById(id);
      if (tvTime == null) {
        break missingId;
      }

      // rootView must really be a FrameLayout; any other view type fails this cast with a
      // ClassCastException.
      return new Widget422Binding((FrameLayout) rootView, ivAudio, ivPlug0, ivPlug1, llWidget,
          tvLoc, tvTime);
    }
    // getResourceName turns the numeric id into a readable string of the form package:type/entry
    // for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
