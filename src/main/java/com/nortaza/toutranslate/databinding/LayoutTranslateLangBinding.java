// Written as the ViewBinding generator writes it for res/layout/layout_translate_lang.xml.
package com.nortaza.toutranslate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.nortaza.toutranslate.R;

/**
 * Holds the LinearLayout root of layout_translate_lang and its two text views, tvSource and
 * tvTarget. Each view is looked up once in bind, so callers read the fields without further
 * lookups.
 */
public final class LayoutTranslateLangBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvSource;

  @NonNull
  public final TextView tvTarget;

  private LayoutTranslateLangBinding(@NonNull LinearLayout rootView, @NonNull TextView tvSource, @NonNull TextView tvTarget) {
    this.rootView = rootView;
    this.tvSource = tvSource;
    this.tvTarget = tvTarget;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTranslateLangBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTranslateLangBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflater is told not to attach, even when attachToParent is true, so it returns the
    // layout's own root. When parent is given it still supplies the layout params, and the addView
    // below attaches the view exactly once.
    View root = inflater.inflate(R.layout.layout_translate_lang, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTranslateLangBinding bind(@NonNull View rootView) {
    // The cast needs the layout's root element to be a LinearLayout, and each findViewById
    // searches the whole tree under rootView.
    return new LayoutTranslateLangBinding((LinearLayout) rootView,
        rootView.findViewById(R.id.tvSource),
        rootView.findViewById(R.id.tvTarget));
  }
}
