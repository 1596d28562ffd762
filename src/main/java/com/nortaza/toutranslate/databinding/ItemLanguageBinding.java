// Written as the ViewBinding generator writes it for res/layout/item_language.xml.
package com.nortaza.toutranslate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.nortaza.toutranslate.R;

/**
 * Typed handles to one item_language layout: a tvName TextView and an ivSelected ImageView under a
 * LinearLayout root.
 */
public final class ItemLanguageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final ImageView ivSelected;

  private ItemLanguageBinding(@NonNull LinearLayout rootView, @NonNull TextView tvName, @NonNull ImageView ivSelected) {
    this.rootView = rootView;
    this.tvName = tvName;
    this.ivSelected = ivSelected;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout_width and layout_height are not turned into layout params.
   */
  @NonNull
  public static ItemLanguageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing the parent with attach false keeps the root's XML sizes as layout params without
   * adding it; attachToParent true then adds it, and needs a non-null parent.
   */
  @NonNull
  public static ItemLanguageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_language, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a LinearLayout containing tvName and ivSelected.
   */
  @NonNull
  public static ItemLanguageBinding bind(@NonNull View rootView) {
    return new ItemLanguageBinding((LinearLayout) rootView,
        rootView.findViewById(R.id.tvName),
        rootView.findViewById(R.id.ivSelected));
  }
}
