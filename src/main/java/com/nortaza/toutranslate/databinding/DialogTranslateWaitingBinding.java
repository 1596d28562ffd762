// Written as the ViewBinding generator writes it for res/layout/dialog_translate_waiting.xml.
package com.nortaza.toutranslate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.nortaza.toutranslate.R;

/**
 * Binding for a layout with no views named by ID, so it carries only its LinearLayout root.
 */
public final class DialogTranslateWaitingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private DialogTranslateWaitingBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Detached inflation: no parent, so no layout params on the root.
   */
  @NonNull
  public static DialogTranslateWaitingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null; it is added only after inflation, so
   * bind sees the inflated root.
   */
  @NonNull
  public static DialogTranslateWaitingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_translate_waiting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Performs no lookups; the cast is the only check, throwing ClassCastException for a root that
   * is not a LinearLayout.
   */
  @NonNull
  public static DialogTranslateWaitingBinding bind(@NonNull View rootView) {
    return new DialogTranslateWaitingBinding((LinearLayout) rootView);
  }
}
