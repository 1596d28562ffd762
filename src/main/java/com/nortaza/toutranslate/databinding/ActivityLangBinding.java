// Written as the ViewBinding generator writes it for res/layout/activity_lang.xml.
package com.nortaza.toutranslate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.nortaza.toutranslate.R;

/**
 * Typed handles to the language page's views, each looked up once in bind; getRoot returns the
 * LinearLayout that contains them.
 */
public final class ActivityLangBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnBack;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final Button btnClear;

  @NonNull
  public final FrameLayout langContainer;

  @NonNull
  public final RecyclerView rvLanguage;

  /**
   * Private: instances come only from bind, after every view has been looked up.
   */
  private ActivityLangBinding(@NonNull LinearLayout rootView, @NonNull Button btnBack, @NonNull EditText etSearch, @NonNull Button btnClear, @NonNull FrameLayout langContainer, @NonNull RecyclerView rvLanguage) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.etSearch = etSearch;
    this.btnClear = btnClear;
    this.langContainer = langContainer;
    this.rvLanguage = rvLanguage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false); with no parent, the root's layout_ attributes are not
   * turned into layout params.
   */
  @NonNull
  public static ActivityLangBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflating with attach false and adding by hand is needed because inflate with attach true
   * would return parent, not the layout's root, and bind must get the root. A true flag with a
   * null parent throws NullPointerException.
   */
  @NonNull
  public static ActivityLangBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_lang, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a LinearLayout holding views with these five IDs; another root type throws
   * ClassCastException.
   */
  @NonNull
  public static ActivityLangBinding bind(@NonNull View rootView) {
    return new ActivityLangBinding((LinearLayout) rootView,
        rootView.findViewById(R.id.btnBack),
        rootView.findViewById(R.id.etSearch),
        rootView.findViewById(R.id.btnClear),
        rootView.findViewById(R.id.langContainer),
        rootView.findViewById(R.id.rvLanguage));
  }
}
