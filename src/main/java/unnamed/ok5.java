package unnamed;

/** React Native's modal host view, with its request-close listener l0. */
public class ok5 {
    public mk5 l0;
}
