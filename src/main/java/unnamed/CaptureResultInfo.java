package unnamed;

/** What a camera capture result reports. */
public interface CaptureResultInfo {
  ExposureState getExposureState();

  FocusMode getFocusMode();

  MetadataTags getTags();

  FocusState getFocusState();
}
