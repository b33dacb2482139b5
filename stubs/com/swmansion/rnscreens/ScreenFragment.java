// Stand-in for react-native-screens' ScreenFragment: the fragment of one screen, its screen and closing state.
package com.swmansion.rnscreens;

import unnamed.ScreenHolder;
import unnamed.ScreenState;

public class ScreenFragment implements ScreenHolder {
  /** A screen of the stack and its activity state. */
  public static class Screen {
    private ScreenState activityState = ScreenState.INACTIVE;

    public ScreenState getActivityState() {
      return activityState;
    }

    public void setActivityState(ScreenState state) {
      activityState = state;
    }
  }

  private final Screen screen = new Screen();
  private boolean closing;

  /** The screen this fragment shows. */
  public Screen getScreen() {
    return screen;
  }

  @Override
  public boolean isClosing() {
    return closing;
  }

  public void setClosing(boolean closing) {
    this.closing = closing;
  }
}
