// Written as the ViewBinding generator writes it for res/layout/activity_launch.xml.
package com.nortaza.toutranslate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.nortaza.toutranslate.R;

/**
 * Typed handles to the launch layout: an appName TextView and a progress bar under a LinearLayout
 * root.
 */
public final class ActivityLaunchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView appName;

  @NonNull
  public final ProgressBar progress;

  private ActivityLaunchBinding(@NonNull LinearLayout rootView, @NonNull TextView appName, @NonNull ProgressBar progress) {
    this.rootView = rootView;
    this.appName = appName;
    this.progress = progress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Gives a detached binding whose root belongs to no parent until the caller adds it.
   */
  @NonNull
  public static ActivityLaunchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only supplies layout params during inflation; attaching is done afterwards so that
   * bind still receives the layout's own root. attachToParent true requires a non-null parent.
   */
  @NonNull
  public static ActivityLaunchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_launch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a LinearLayout containing appName and progress; the cast throws otherwise.
   */
  @NonNull
  public static ActivityLaunchBinding bind(@NonNull View rootView) {
    return new ActivityLaunchBinding((LinearLayout) rootView,
        rootView.findViewById(R.id.appName),
        rootView.findViewById(R.id.progress));
  }
}
