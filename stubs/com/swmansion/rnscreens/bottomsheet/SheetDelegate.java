// Stand-in for react-native-screens' bottom sheet delegate: lifts the sheet by the keyboard's height.
package com.swmansion.rnscreens.bottomsheet;

import android.view.WindowInsets;
import unnamed.WindowInsetsWrapper;

public class SheetDelegate {
  public int keyboardInset;

  public void updateKeyboardInset(WindowInsetsWrapper insets) {
    keyboardInset = insets.impl.getInsets(WindowInsets.Type.ime()).bottom;
  }
}
