// Written as the ViewBinding generator writes it for res/layout/fragment_vpn.xml.
package com.nortaza.toutranslate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.nortaza.toutranslate.R;

/**
 * Typed handles to the fragment_vpn layout: state image and text, a power icon, a vpnText label, a
 * country name and a FrameLayout container, all under a LinearLayout root.
 */
public final class FragmentVpnBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView vpnStateImage;

  @NonNull
  public final TextView vpnStateText;

  @NonNull
  public final ImageView powerIcon;

  @NonNull
  public final TextView vpnText;

  @NonNull
  public final TextView countryName;

  @NonNull
  public final FrameLayout vpnContainer;

  /**
   * Private; reached only through bind once all six views have been found.
   */
  private FragmentVpnBinding(@NonNull LinearLayout rootView, @NonNull ImageView vpnStateImage, @NonNull TextView vpnStateText, @NonNull ImageView powerIcon, @NonNull TextView vpnText, @NonNull TextView countryName, @NonNull FrameLayout vpnContainer) {
    this.rootView = rootView;
    this.vpnStateImage = vpnStateImage;
    this.vpnStateText = vpnStateText;
    this.powerIcon = powerIcon;
    this.vpnText = vpnText;
    this.countryName = countryName;
    this.vpnContainer = vpnContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root ends up with no layout params and no parent.
   */
  @NonNull
  public static FragmentVpnBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent only shapes layout params during inflation; attachToParent then adds the root with
   * addView, so bind always receives the inflated root, never parent. A null parent with true
   * throws NullPointerException.
   */
  @NonNull
  public static FragmentVpnBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_vpn, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a LinearLayout that contains all six IDs; any other root type fails the cast
   * with ClassCastException.
   */
  @NonNull
  public static FragmentVpnBinding bind(@NonNull View rootView) {
    return new FragmentVpnBinding((LinearLayout) rootView,
        rootView.findViewById(R.id.vpnStateImage),
        rootView.findViewById(R.id.vpnStateText),
        rootView.findViewById(R.id.powerIcon),
        rootView.findViewById(R.id.vpnText),
        rootView.findViewById(R.id.countryName),
        rootView.findViewById(R.id.vpnContainer));
  }
}
