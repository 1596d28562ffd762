// Written as the ViewBinding generator writes it for res/layout/activity_main.xml.
package com.nortaza.toutranslate.databinding;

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
import com.nortaza.toutranslate.R;

/**
 * Typed handles to the main layout: a title TextView, a FrameLayout content area and three
 * ImageViews, all under one LinearLayout root.
 */
public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView mainTitle;

  @NonNull
  public final FrameLayout mainContent;

  @NonNull
  public final ImageView ivHome;

  @NonNull
  public final ImageView ivOrc;

  @NonNull
  public final ImageView ivVpn;

  /**
   * Receives views already looked up by bind and only stores them.
   */
  private ActivityMainBinding(@NonNull LinearLayout rootView, @NonNull TextView mainTitle, @NonNull FrameLayout mainContent, @NonNull ImageView ivHome, @NonNull ImageView ivOrc, @NonNull ImageView ivVpn) {
    this.rootView = rootView;
    this.mainTitle = mainTitle;
    this.mainContent = mainContent;
    this.ivHome = ivHome;
    this.ivOrc = ivOrc;
    this.ivVpn = ivVpn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the returned root has no layout params and is attached nowhere.
   */
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent is applied after inflation, never inside it, because inflating with attach true
   * would hand back parent instead of the layout's root; passing true with a null parent throws
   * NullPointerException.
   */
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * ViewBinding names fields in camel case, so the ID main_content becomes the field mainContent;
   * rootView must be a LinearLayout or the cast throws.
   */
  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    return new ActivityMainBinding((LinearLayout) rootView,
        rootView.findViewById(R.id.mainTitle),
        rootView.findViewById(R.id.main_content),
        rootView.findViewById(R.id.ivHome),
        rootView.findViewById(R.id.ivOrc),
        rootView.findViewById(R.id.ivVpn));
  }
}
