/*
 * Maps a kind number to the Kotlin type object for an audio module function argument. Each public
 * constant is a shared instance built with one kind from 0 to 29, and invoke switches on that kind
 * to return Reflection.typeOf or Reflection.nullableTypeOf of the matching class. Several kinds
 * give the same type, so the kind tells call sites apart rather than types. The primitive cases
 * pass Integer.TYPE, Boolean.TYPE, Float.TYPE and Double.TYPE and give non-null types. Kinds 12,
 * 13, 22, 23, 28 and 29, and any kind above 29, give nullable ones.
 */
package unnamed;

import expo.modules.audio.AudioLockScreenOptions;
import expo.modules.audio.AudioPlayer;
import expo.modules.audio.AudioPlaylist;
import expo.modules.audio.AudioSource;
import expo.modules.audio.LoopMode;
import expo.modules.audio.Metadata;

import kotlin.jvm.internal.Reflection;

/** Supplies the argument type of each audio module function, chosen by index. */
public final class AudioArgTypeTable implements ActionLambda {
   /**
    * ROOT_INT, INT_B and INT_C all resolve to the same non-null int type and differ only in their
    * kind number.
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
    * Picks the switch branch in invoke. It is set once at construction, so each instance returns
    * the same type on every call.
    */
   public final int kind;

   /**
    * Any int is accepted here; a value outside 0 to 29 is not rejected but falls through to the
    * default branch of invoke.
    */
   public AudioArgTypeTable(int kind) {
      this.kind = kind;
   }

   @Override
   public final Object invoke() {
      switch(this.kind) {
      case 0:
         return Reflection.typeOf(Integer.TYPE);
      case 1:
         return Reflection.typeOf(AudioPlaylist.class);
      case 2:
         return Reflection.typeOf(AudioSource.class);
      case 3:
         return Reflection.typeOf(AudioPlaylist.class);
      case 4:
         return Reflection.typeOf(AudioSource.class);
      case 5:
         return Reflection.typeOf(Integer.TYPE);
      case 6:
         return Reflection.typeOf(AudioPlaylist.class);
      case 7:
         return Reflection.typeOf(AudioPlaylist.class);
      case 8:
         return Reflection.typeOf(Integer.TYPE);
      case 9:
         return Reflection.typeOf(AudioPlaylist.class);
      case 10:
         return Reflection.typeOf(AudioPlaylist.class);
      case 11:
         return Reflection.typeOf(Boolean.TYPE);
      case 12:
         // This is the nullable variant: kind 12 accepts a null Metadata, while kind 15 below
         // gives the non-null type, so swapping those two constants changes whether null is
         // allowed.
         return Reflection.nullableTypeOf(Metadata.class);
      case 13:
         return Reflection.nullableTypeOf(AudioLockScreenOptions.class);
      case 14:
         return Reflection.typeOf(AudioPlaylist.class);
      case 15:
         return Reflection.typeOf(Metadata.class);
      case 16:
         return Reflection.typeOf(AudioPlaylist.class);
      case 17:
         return Reflection.typeOf(AudioPlaylist.class);
      case 18:
         return Reflection.typeOf(AudioPlaylist.class);
      case 19:
         return Reflection.typeOf(AudioPlaylist.class);
      case 20:
         return Reflection.typeOf(AudioPlaylist.class);
      case 21:
         return Reflection.typeOf(AudioPlaylist.class);
      case 22:
         // The boxed Boolean.class with nullableTypeOf allows null, unlike kind 11, which uses the
         // primitive Boolean.TYPE.
         return Reflection.nullableTypeOf(Boolean.class);
      case 23:
         return Reflection.nullableTypeOf(Float.class);
      case 24:
         return Reflection.typeOf(Float.TYPE);
      case 25:
         return Reflection.typeOf(LoopMode.class);
      case 26:
         return Reflection.typeOf(AudioPlayer.class);
      case 27:
         return Reflection.typeOf(Double.TYPE);
      case 28:
         return Reflection.nullableTypeOf(Double.class);
      // The default branch covers kind 29 and every unlisted value and returns the same nullable
      // Double as kind 28, so invoke never throws for an out-of-range kind.
      default:
         return Reflection.nullableTypeOf(Double.class);
      }
   }
}
