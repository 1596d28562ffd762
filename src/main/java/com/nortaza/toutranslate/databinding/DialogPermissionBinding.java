// Written as the ViewBinding generator writes it for res/layout/dialog_permission.xml.
package com.nortaza.toutranslate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.nortaza.toutranslate.R;

/**
 * Typed handle to the permission dialog's layout, whose one named view is the btnSettings button
 * under a LinearLayout root.
 */
public final class DialogPermissionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnSettings;

  private DialogPermissionBinding(@NonNull LinearLayout rootView, @NonNull Button btnSettings) {
    this.rootView = rootView;
    this.btnSettings = btnSettings;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as passing a null parent and false, so the root gets no layout params.
   */
  @NonNull
  public static DialogPermissionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Attaching is done by addView after inflation so the returned binding wraps the layout's root,
   * not parent; a null parent with attachToParent true throws.
   */
  @NonNull
  public static DialogPermissionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_permission, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * A root that is not a LinearLayout makes the cast throw ClassCastException.
   */
  @NonNull
  public static DialogPermissionBinding bind(@NonNull View rootView) {
    return new DialogPermissionBinding((LinearLayout) rootView,
        rootView.findViewById(R.id.btnSettings));
  }
}
