// Stand-in for Reanimated's keyboard insets manager: follows the IME's height from the window insets.
package com.swmansion.reanimated.keyboard;

import android.view.View;
import android.view.WindowInsets;
import unnamed.WindowInsetsWrapper;

public class WindowsInsetsManager {
  public int keyboardHeight;

  /** Takes the IME's bottom inset as the keyboard height; the insets go on unchanged. */
  public static WindowInsetsWrapper onApplyWindowInsets(WindowsInsetsManager manager, View view, WindowInsetsWrapper insets) {
    manager.keyboardHeight = insets.impl.getInsets(WindowInsets.Type.ime()).bottom;
    return insets;
  }
}
