package unnamed;

/** A controller request that names its controller (media3 session; RunnableTask kind 20). */
public class k03 extends l03 {
  public final Object c;

  public k03(Object c) {
    this.c = c;
  }
}
