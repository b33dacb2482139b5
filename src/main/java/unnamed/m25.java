package unnamed;

/** A player as a media session sees it (media3 Player, renamed getters; RunnableTask kind 17). */
public interface m25 {
  /** isCommandAvailable. */
  boolean m0(int command);

  void s(Object listener);

  Object k();

  Object R();

  Object U0();

  Object T0();

  Object d();

  Object y0();

  Object G0();

  Object w();

  Object W0();

  Object e0();

  float y();

  Object A();

  Object g0();

  Object C();

  int f();

  boolean A0();

  Object m();

  Object w0();

  Object b0();

  Object f0();

  Object e();

  Object X0();

  Object R0();

  Object U();

  Object r();

  Object d0();

  Object H0();
}
