// Written as the ViewBinding generator writes it for res/layout/fragment_bing_web.xml.
package com.nortaza.toutranslate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.nortaza.toutranslate.R;

/**
 * Typed handle to a layout whose root is itself a WebView, with no child lookups.
 */
public final class FragmentBingWebBinding implements ViewBinding {
  @NonNull
  private final WebView rootView;

  /**
   * Always the same object as getRoot(), since bind passes rootView for both.
   */
  @NonNull
  public final WebView b;

  private FragmentBingWebBinding(@NonNull WebView rootView, @NonNull WebView b) {
    this.rootView = rootView;
    this.b = b;
  }

  @Override
  @NonNull
  public WebView getRoot() {
    return rootView;
  }

  /**
   * Inflates the WebView root detached, with no parent and no layout params.
   */
  @NonNull
  public static FragmentBingWebBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true the WebView is added to parent after inflation, which needs a
   * non-null parent.
   */
  @NonNull
  public static FragmentBingWebBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_bing_web, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a WebView; both casts throw ClassCastException otherwise.
   */
  @NonNull
  public static FragmentBingWebBinding bind(@NonNull View rootView) {
    return new FragmentBingWebBinding((WebView) rootView,
        (WebView) rootView);
  }
}
