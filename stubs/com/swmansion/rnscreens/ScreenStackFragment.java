// Stand-in for react-native-screens' ScreenStackFragment: a stack screen whose header pads itself by the status bar.
package com.swmansion.rnscreens;

import android.view.WindowInsets;
import unnamed.WindowInsetsWrapper;

public class ScreenStackFragment extends ScreenFragment {
  public int headerTopInset;

  /** Takes the status bar's top inset for the header. */
  public void updateHeaderTopInset(WindowInsetsWrapper insets) {
    headerTopInset = insets.impl.getInsets(WindowInsets.Type.statusBars()).top;
  }
}
