package unnamed;

import expo.modules.audio.AudioLockScreenOptions;
import expo.modules.audio.AudioPlayer;
import expo.modules.audio.AudioPlaylist;
import expo.modules.audio.AudioSource;
import expo.modules.audio.LoopMode;
import expo.modules.audio.Metadata;

/** Supplies the argument type of each audio module function, chosen by index. */
public final class AudioArgTypeTable implements ActionLambda {
   /**
    * Each constant's kind picks one case in invoke. Several constants share a type, such as
    * PLAYLIST_A through PLAYLIST_M all giving AudioPlaylist, but they stay separate instances.
    */
   public static final AudioArgTypeTable ROOT_INT = new AudioArgTypeTable(0);
   public static final AudioArgTypeTable PLAYLIST_A = new AudioArgTypeTable(1);
   public static final AudioArgTypeTable SOURCE_A = new AudioArgTypeTable(2);
   public static final AudioArgTypeTable PLAYLIST_B = new AudioArgTypeTable(3);
   public static final AudioArgTypeTable SOURCE_B = new AudioArgTypeTable(4);
   public static final AudioArgTypeTable INT_B = new AudioArgTypeTable(5);
   public static final AudioArgTypeTable PLAYLIST_C = new AudioArgTypeTable(6);
   public static final AudioArgTypeTable PLAYLIST_D = new AudioArgTypeTable(7);
   public static final AudioArgTypeTable INT_C = new AudioArgTypeTable(8);
   public static final AudioArgTypeTable PLAYLIST_E = new AudioArgTypeTable(9);
   public static final AudioArgTypeTable PLAYLIST_F = new AudioArgTypeTable(10);
   public static final AudioArgTypeTable BOOLEAN_ARG = new AudioArgTypeTable(11);
   public static final AudioArgTypeTable METADATA_A = new AudioArgTypeTable(12);
   public static final AudioArgTypeTable LOCK_SCREEN_OPTIONS = new AudioArgTypeTable(13);
   public static final AudioArgTypeTable PLAYLIST_G = new AudioArgTypeTable(14);
   public static final AudioArgTypeTable METADATA_B = new AudioArgTypeTable(15);
   public static final AudioArgTypeTable PLAYLIST_H = new AudioArgTypeTable(16);
   public static final AudioArgTypeTable PLAYLIST_I = new AudioArgTypeTable(17);
   public static final AudioArgTypeTable PLAYLIST_J = new AudioArgTypeTable(18);
   public static final AudioArgTypeTable PLAYLIST_K = new AudioArgTypeTable(19);
   public static final AudioArgTypeTable PLAYLIST_L = new AudioArgTypeTable(20);
   public static final AudioArgTypeTable PLAYLIST_M = new AudioArgTypeTable(21);
   public static final AudioArgTypeTable BOOLEAN_OBJ = new AudioArgTypeTable(22);
   public static final AudioArgTypeTable FLOAT_OBJ = new AudioArgTypeTable(23);
   public static final AudioArgTypeTable FLOAT_ARG = new AudioArgTypeTable(24);
   public static final AudioArgTypeTable LOOP_MODE = new AudioArgTypeTable(25);
   public static final AudioArgTypeTable PLAYER = new AudioArgTypeTable(26);
   public static final AudioArgTypeTable DOUBLE_ARG = new AudioArgTypeTable(27);
   public static final AudioArgTypeTable DOUBLE_OBJ_A = new AudioArgTypeTable(28);
   public static final AudioArgTypeTable DOUBLE_OBJ_B = new AudioArgTypeTable(29);
   /**
    * Case index read by invoke. Values 0 to 29 have constants, and any other value falls into the
    * default case instead of failing.
    */
   public final int kind;

   public AudioArgTypeTable(int kind) {
      this.kind = kind;
   }

   @Override
   public final Object invoke() {
      switch(this.kind) {
      // Integer.TYPE, Boolean.TYPE, Float.TYPE and Double.TYPE are primitive types, so those
      // arguments cannot be null. The boxed Boolean, Float and Double cases below go through
      // nullableTypeOf instead.
      case 0:
         return TypeUtils.of(Integer.TYPE);
      case 1:
         return TypeUtils.of(AudioPlaylist.class);
      case 2:
         return TypeUtils.of(AudioSource.class);
      case 3:
         return TypeUtils.of(AudioPlaylist.class);
      case 4:
         return TypeUtils.of(AudioSource.class);
      case 5:
         return TypeUtils.of(Integer.TYPE);
      case 6:
         return TypeUtils.of(AudioPlaylist.class);
      case 7:
         return TypeUtils.of(AudioPlaylist.class);
      case 8:
         return TypeUtils.of(Integer.TYPE);
      case 9:
         return TypeUtils.of(AudioPlaylist.class);
      case 10:
         return TypeUtils.of(AudioPlaylist.class);
      case 11:
         return TypeUtils.of(Boolean.TYPE);
      case 12:
         // Kind 12 accepts a null Metadata while kind 15 requires one, so the two must stay
         // distinct.
         return TypeUtils.ofNullable(Metadata.class);
      case 13:
         return TypeUtils.ofNullable(AudioLockScreenOptions.class);
      case 14:
         return TypeUtils.of(AudioPlaylist.class);
      case 15:
         return TypeUtils.of(Metadata.class);
      case 16:
         return TypeUtils.of(AudioPlaylist.class);
      case 17:
         return TypeUtils.of(AudioPlaylist.class);
      case 18:
         return TypeUtils.of(AudioPlaylist.class);
      case 19:
         return TypeUtils.of(AudioPlaylist.class);
      case 20:
         return TypeUtils.of(AudioPlaylist.class);
      case 21:
         return TypeUtils.of(AudioPlaylist.class);
      case 22:
         return TypeUtils.ofNullable(Boolean.class);
      case 23:
         return TypeUtils.ofNullable(Float.class);
      case 24:
         return TypeUtils.of(Float.TYPE);
      case 25:
         return TypeUtils.of(LoopMode.class);
      case 26:
         return TypeUtils.of(AudioPlayer.class);
      case 27:
         return TypeUtils.of(Double.TYPE);
      case 28:
         return TypeUtils.ofNullable(Double.class);
      // This serves kind 29, DOUBLE_OBJ_B, giving the same nullable Double as kind 28.
      default:
         return TypeUtils.ofNullable(Double.class);
      }
   }
}
