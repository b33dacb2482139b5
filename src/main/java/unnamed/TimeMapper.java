package unnamed;

/** Maps media times: its mode, the scaling of a time, and the time used when none is known. */
public interface TimeMapper {
  int getMode();

  long scaleTime(long time);

  long getDefaultTime();
}
