// Written as the ViewBinding generator writes it for res/layout/layout_ocr_language.xml.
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
 * Typed handles to the language bar: sourceLanguage and targetLanguage TextViews under a
 * LinearLayout root. ActivityOcrBinding.bind builds one from its child with ID languageBar.
 */
public final class LayoutOcrLanguageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView sourceLanguage;

  @NonNull
  public final TextView targetLanguage;

  private LayoutOcrLanguageBinding(@NonNull LinearLayout rootView, @NonNull TextView sourceLanguage, @NonNull TextView targetLanguage) {
    this.rootView = rootView;
    this.sourceLanguage = sourceLanguage;
    this.targetLanguage = targetLanguage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Returns a bar with no parent and no layout params.
   */
  @NonNull
  public static LayoutOcrLanguageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The flag is applied by addView after inflation so that bind receives the bar's root, not
   * parent; true with a null parent throws.
   */
  @NonNull
  public static LayoutOcrLanguageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_ocr_language, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * When called from ActivityOcrBinding, rootView is the languageBar child, which must be a
   * LinearLayout or the cast throws ClassCastException.
   */
  @NonNull
  public static LayoutOcrLanguageBinding bind(@NonNull View rootView) {
    return new LayoutOcrLanguageBinding((LinearLayout) rootView,
        rootView.findViewById(R.id.sourceLanguage),
        rootView.findViewById(R.id.targetLanguage));
  }
}
