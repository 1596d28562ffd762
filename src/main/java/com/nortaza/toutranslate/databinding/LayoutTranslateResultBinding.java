// Written as the ViewBinding generator writes it for res/layout/layout_translate_result.xml.
package com.nortaza.toutranslate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.nortaza.toutranslate.R;

/**
 * Binds layout_translate_result: the source language and text, the target language and result
 * text, and btnCopy. All are final fields, set once by bind.
 */
public final class LayoutTranslateResultBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvSourceLang;

  @NonNull
  public final TextView tvSourceText;

  @NonNull
  public final TextView tvTargetLang;

  @NonNull
  public final TextView tvResultText;

  @NonNull
  public final Button btnCopy;

  private LayoutTranslateResultBinding(@NonNull LinearLayout rootView, @NonNull TextView tvSourceLang, @NonNull TextView tvSourceText, @NonNull TextView tvTargetLang, @NonNull TextView tvResultText, @NonNull Button btnCopy) {
    this.rootView = rootView;
    this.tvSourceLang = tvSourceLang;
    this.tvSourceText = tvSourceText;
    this.tvTargetLang = tvTargetLang;
    this.tvResultText = tvResultText;
    this.btnCopy = btnCopy;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTranslateResultBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and stays
    // unattached; the caller adds it where it is needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTranslateResultBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToParent is false for the inflater, so inflate returns the layout's own root and not
    // parent. The optional addView then attaches it.
    View root = inflater.inflate(R.layout.layout_translate_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTranslateResultBinding bind(@NonNull View rootView) {
    // Each id is looked up under rootView. The cast to LinearLayout holds only when the layout's
    // root element is one; a root of any other class fails here.
    return new LayoutTranslateResultBinding((LinearLayout) rootView,
        rootView.findViewById(R.id.tvSourceLang),
        rootView.findViewById(R.id.tvSourceText),
        rootView.findViewById(R.id.tvTargetLang),
        rootView.findViewById(R.id.tvResultText),
        rootView.findViewById(R.id.btnCopy));
  }
}
