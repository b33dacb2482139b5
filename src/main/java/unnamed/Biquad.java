package unnamed;

/**
 * One second-order filter stage of the voice polish: coefficients b0, b1, b2, a0, a1, a2 as given, each divided by
 * a0, and the two state values carried from sample to sample.
 */
public final class Biquad {
    public final double[] feedforward;
    public final double[] feedback;
    public double state1;
    public double state2;

    public Biquad(double b0, double b1, double b2, double a0, double a1, double a2) {
        feedforward = new double[] {b0 / a0, b1 / a0, b2 / a0};
        feedback = new double[] {a1 / a0, a2 / a0};
    }
}
