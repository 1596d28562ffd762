// Written as the ViewBinding generator writes it for res/layout/layout_translate_input.xml.
package com.nortaza.toutranslate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.nortaza.toutranslate.R;

/**
 * Typed handles to the translation input: an EditText tsEdit and the btnClear and btnTranslate
 * buttons under a LinearLayout root. FragmentTranslateBinding.bind builds one from its tsInput
 * child.
 */
public final class LayoutTranslateInputBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText tsEdit;

  @NonNull
  public final Button btnClear;

  @NonNull
  public final Button btnTranslate;

  /**
   * Only bind calls this, with views already looked up.
   */
  private LayoutTranslateInputBinding(@NonNull LinearLayout rootView, @NonNull EditText tsEdit, @NonNull Button btnClear, @NonNull Button btnTranslate) {
    this.rootView = rootView;
    this.tsEdit = tsEdit;
    this.btnClear = btnClear;
    this.btnTranslate = btnTranslate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates detached, so the root carries no layout params from a parent.
   */
  @NonNull
  public static LayoutTranslateInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation never attaches, which keeps the returned view the layout's root for bind; attaching,
   * if asked, is a later addView needing a non-null parent.
   */
  @NonNull
  public static LayoutTranslateInputBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_translate_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a LinearLayout holding tsEdit, btnClear and btnTranslate; inside
   * FragmentTranslateBinding it is the tsInput child.
   */
  @NonNull
  public static LayoutTranslateInputBinding bind(@NonNull View rootView) {
    return new LayoutTranslateInputBinding((LinearLayout) rootView,
        rootView.findViewById(R.id.tsEdit),
        rootView.findViewById(R.id.btnClear),
        rootView.findViewById(R.id.btnTranslate));
  }
}
