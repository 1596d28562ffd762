// Written as the ViewBinding generator writes it for res/layout/activity_ocr.xml.
package com.nortaza.toutranslate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.camera.view.PreviewView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.nortaza.toutranslate.R;

/**
 * Typed handles to the OCR screen: a FrameLayout root stacking a camera PreviewView, the
 * capturedImage ImageView, a mask view, a language bar, a result panel with its text, and several
 * buttons. The language bar is held as its own LayoutOcrLanguageBinding, so its labels are reached
 * as languageBar.sourceLanguage and languageBar.targetLanguage.
 */
public final class ActivityOcrBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final PreviewView ocrPreview;

  @NonNull
  public final ImageView capturedImage;

  /**
   * Declared as plain View, so only View methods are available without a cast.
   */
  @NonNull
  public final View maskView;

  /**
   * Built inside bind from the child with ID languageBar; its getRoot is that child.
   */
  @NonNull
  public final LayoutOcrLanguageBinding languageBar;

  @NonNull
  public final LinearLayout resultLayout;

  @NonNull
  public final TextView resultText;

  @NonNull
  public final Button copyButton;

  @NonNull
  public final Button albumButton;

  @NonNull
  public final Button captureButton;

  @NonNull
  public final Button resetButton;

  @NonNull
  public final ImageView lightButton;

  private ActivityOcrBinding(@NonNull FrameLayout rootView, @NonNull PreviewView ocrPreview, @NonNull ImageView capturedImage, @NonNull View maskView, @NonNull LayoutOcrLanguageBinding languageBar, @NonNull LinearLayout resultLayout, @NonNull TextView resultText, @NonNull Button copyButton, @NonNull Button albumButton, @NonNull Button captureButton, @NonNull Button resetButton, @NonNull ImageView lightButton) {
    this.rootView = rootView;
    this.ocrPreview = ocrPreview;
    this.capturedImage = capturedImage;
    this.maskView = maskView;
    this.languageBar = languageBar;
    this.resultLayout = resultLayout;
    this.resultText = resultText;
    this.copyButton = copyButton;
    this.albumButton = albumButton;
    this.captureButton = captureButton;
    this.resetButton = resetButton;
    this.lightButton = lightButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Returns a binding whose FrameLayout root has no parent and no layout params.
   */
  @NonNull
  public static ActivityOcrBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation never attaches, so inflate returns the layout's root rather than parent; attaching,
   * when asked, follows as a separate addView, which needs a non-null parent.
   */
  @NonNull
  public static ActivityOcrBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_ocr, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a FrameLayout; the languageBar child must be a LinearLayout holding
   * sourceLanguage and targetLanguage, because LayoutOcrLanguageBinding.bind casts it and looks
   * those up.
   */
  @NonNull
  public static ActivityOcrBinding bind(@NonNull View rootView) {
    return new ActivityOcrBinding((FrameLayout) rootView,
        rootView.findViewById(R.id.ocrPreview),
        rootView.findViewById(R.id.capturedImage),
        rootView.findViewById(R.id.maskView),
        LayoutOcrLanguageBinding.bind(rootView.findViewById(R.id.languageBar)),
        rootView.findViewById(R.id.resultLayout),
        rootView.findViewById(R.id.resultText),
        rootView.findViewById(R.id.copyButton),
        rootView.findViewById(R.id.albumButton),
        rootView.findViewById(R.id.captureButton),
        rootView.findViewById(R.id.resetButton),
        rootView.findViewById(R.id.lightButton));
  }
}
