// Written as the ViewBinding generator writes it for res/layout/dialog_vpn_guide.xml.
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
 * Typed handles to the dialog_vpn_guide layout: a message TextView and two Buttons under a
 * LinearLayout root, looked up once in bind.
 */
public final class DialogVpnGuideBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView message;

  @NonNull
  public final Button b;

  @NonNull
  public final Button c;

  private DialogVpnGuideBinding(@NonNull LinearLayout rootView, @NonNull TextView message, @NonNull Button b, @NonNull Button c) {
    this.rootView = rootView;
    this.message = message;
    this.b = b;
    this.c = c;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * A binding made this way is attached to nothing until the caller adds its root.
   */
  @NonNull
  public static DialogVpnGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is passed to inflation only for layout params; attaching waits until after, so bind
   * receives the layout's root. attachToParent true with a null parent throws
   * NullPointerException.
   */
  @NonNull
  public static DialogVpnGuideBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_vpn_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Needs a LinearLayout root containing the IDs message, b and c.
   */
  @NonNull
  public static DialogVpnGuideBinding bind(@NonNull View rootView) {
    return new DialogVpnGuideBinding((LinearLayout) rootView,
        rootView.findViewById(R.id.message),
        rootView.findViewById(R.id.b),
        rootView.findViewById(R.id.c));
  }
}
