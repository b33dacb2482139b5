/*
 * Collects the settings a PlayerInstance is built from. The constructor fills each field with a
 * fixed default or with helper objects made from the given Context and factories, and build hands
 * the whole builder to the PlayerInstance constructor. The ReactApplicationContext constructor
 * creates both factories itself, as RendererFactory objects made with 0 and 1. A builder yields at
 * most one PlayerInstance.
 */
package unnamed;

import android.content.Context;
import android.os.Looper;

import androidx.media3.exoplayer.ExoPlayer;

import com.facebook.react.bridge.ReactApplicationContext;

public final class PlayerBuilder {
    public final Context context;
    public final PlayerFactory primaryFactory;
    public final ThreadPoolHolder renderersFactory;
    public PlayerFactory secondaryFactory;
    public final ContextSupplier primaryQueue;
    public PlayerFactory secondaryQueue;
    public final ContextSupplier tertiaryQueue;
    public final String userAgent;
    public final int priority;
    public final int maxSeekToPreviousPositionMs;
    /**
     * Not final, so it can be replaced before build; otherwise it is the Looper of the thread that
     * ran the constructor, or the main Looper when that thread has none.
     */
    public Looper playbackLooper;
    public final Clock clock;
    public final boolean useLazyPreparation;
    public final LoadControlConfig loadControlBufferConfig;
    public final long seekBackIncrementMs;
    public final long seekForwardIncrementMs;
    public AudioAttributesHolder customTrackSelector;
    public final int audioFocusMode;
    public final boolean dynamicScheduling;
    public final LivePlaybackConfig livePlaybackSpeedControl;
    public final SeekParameters seekParameters;
    public final boolean pauseAtEndOfMediaItems;
    public long releaseTimeoutMs;
    public final int detachSurfaceTimeoutMs;
    public final int retainedLayerCount;
    public final long backBufferMs;
    public final int minBufferMs;
    public long maxBufferMs;
    /**
     * Set by build and never cleared, so it is the only guard against a second build.
     */
    public boolean built;
    public boolean released;

    /**
     * Keeps the Context and both factories as given, derives the queue and pool helpers from the
     * Context, and sets every other field to a constant default, so the calling thread's Looper is
     * the only input besides the arguments.
     */
    public PlayerBuilder(Context context, PlayerFactory renderersFactory, PlayerFactory secondaryFactory) {
        this.context = context;
        this.primaryFactory = renderersFactory;
        this.secondaryFactory = secondaryFactory;
        this.primaryQueue = new ContextSupplier(context, 2);
        this.secondaryQueue = new MessageSink(2);
        this.tertiaryQueue = new ContextSupplier(context, 3);
        this.renderersFactory = new ThreadPoolHolder(15);
        this.maxSeekToPreviousPositionMs = ExoPlayer.DEFAULT_MAX_SEEK_TO_PREVIOUS_POSITION_MS;
        // Read only so that Util is initialised at this point.
        String ignored = Util.DEVICE;
        Looper myLooper = Looper.myLooper();
        // A plain background thread has no Looper, so a builder constructed there falls back to
        // the main Looper.
        this.playbackLooper = myLooper != null ? myLooper : Looper.getMainLooper();
        this.seekBackIncrementMs = 500L;
        this.seekForwardIncrementMs = 2000L;
        this.customTrackSelector = AudioAttributesHolder.DEFAULT;
        this.audioFocusMode = 1;
        this.pauseAtEndOfMediaItems = true;
        this.seekParameters = SeekParameters.DEFAULT;
        this.releaseTimeoutMs = 5000L;
        this.maxBufferMs = 15000L;
        this.backBufferMs = 3000L;
        this.livePlaybackSpeedControl = LivePlaybackConfig.DEFAULT;
        // Both bounds are given in milliseconds and converted to microseconds first, so the config
        // receives 20000 and 500000.
        this.loadControlBufferConfig = new LoadControlConfig(Util.msToUs(20L), Util.msToUs(500L));
        this.clock = Clock.DEFAULT;
        this.detachSurfaceTimeoutMs = 600000;
        this.retainedLayerCount = 60000;
        this.minBufferMs = 600000;
        this.useLazyPreparation = true;
        this.userAgent = "";
        this.priority = -1000;
        new BuilderDefaults();
        this.dynamicScheduling = true;
    }

    /**
     * React Native entry point: the first factory is made with 0 and the second with 1, on the
     * same context.
     */
    public PlayerBuilder(ReactApplicationContext context) {
        this(context, new RendererFactory(context, 0), new RendererFactory(context, 1));
    }

    public final PlayerInstance build() {
        // built is already true on a second call, so that call reaches Checks.checkState with false and no
        // second PlayerInstance is created.
        Checks.checkState(!this.built);
        this.built = true;
        return new PlayerInstance(this);
    }
}
