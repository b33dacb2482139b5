// Stand-in for Glide's DownsampleStrategy: how an image is sampled down on decoding.
package unnamed;

public class DownsampleMode {}
