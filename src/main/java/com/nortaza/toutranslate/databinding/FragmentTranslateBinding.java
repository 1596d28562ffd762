// Written as the ViewBinding generator writes it for res/layout/fragment_translate.xml.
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
 * Typed handles to the translate fragment's three sections, each an included layout held as its
 * own binding: tsLang, tsInput and tsResult. Nested views are reached through them, for example
 * tsInput.tsEdit or tsInput.btnTranslate.
 */
public final class FragmentTranslateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LayoutTranslateLangBinding tsLang;

  @NonNull
  public final LayoutTranslateInputBinding tsInput;

  @NonNull
  public final LayoutTranslateResultBinding tsResult;

  private FragmentTranslateBinding(@NonNull LinearLayout rootView, @NonNull LayoutTranslateLangBinding tsLang, @NonNull LayoutTranslateInputBinding tsInput, @NonNull LayoutTranslateResultBinding tsResult) {
    this.rootView = rootView;
    this.tsLang = tsLang;
    this.tsInput = tsInput;
    this.tsResult = tsResult;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Returns a detached binding with no parent layout params on its root.
   */
  @NonNull
  public static FragmentTranslateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation never attaches, so bind gets the layout's root; attaching, when asked, is a separate
   * addView that needs a non-null parent.
   */
  @NonNull
  public static FragmentTranslateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_translate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each section child is found by ID and handed to that section's bind;
   * LayoutTranslateInputBinding.bind requires tsInput to be a LinearLayout with tsEdit, btnClear
   * and btnTranslate. rootView must be a LinearLayout.
   */
  @NonNull
  public static FragmentTranslateBinding bind(@NonNull View rootView) {
    return new FragmentTranslateBinding((LinearLayout) rootView,
        LayoutTranslateLangBinding.bind(rootView.findViewById(R.id.tsLang)),
        LayoutTranslateInputBinding.bind(rootView.findViewById(R.id.tsInput)),
        LayoutTranslateResultBinding.bind(rootView.findViewById(R.id.tsResult)));
  }
}
