package unnamed;

/** A controller's record in a media session (media3 session). */
public class MediaItemHolder {}
