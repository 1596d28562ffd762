// Written as the ViewBinding generator writes it for res/layout/fragment_web_view.xml.
package com.nortaza.toutranslate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.nortaza.toutranslate.R;

/**
 * Typed handles to the fragment_web_view layout: a ProgressBar pbar and a WebView webview, both
 * found under a LinearLayout root.
 */
public final class FragmentWebViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar pbar;

  @NonNull
  public final WebView webview;

  private FragmentWebViewBinding(@NonNull LinearLayout rootView, @NonNull ProgressBar pbar, @NonNull WebView webview) {
    this.rootView = rootView;
    this.pbar = pbar;
    this.webview = webview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Detached inflation: the returned root has no parent and no layout params.
   */
  @NonNull
  public static FragmentWebViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Attaching happens after inflation so inflate returns the layout's root, which bind needs; with
   * attachToParent true, parent must not be null.
   */
  @NonNull
  public static FragmentWebViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_web_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Both lookups search only under rootView, which must be a LinearLayout or the cast throws
   * ClassCastException.
   */
  @NonNull
  public static FragmentWebViewBinding bind(@NonNull View rootView) {
    return new FragmentWebViewBinding((LinearLayout) rootView,
        rootView.findViewById(R.id.pbar),
        rootView.findViewById(R.id.webview));
  }
}
