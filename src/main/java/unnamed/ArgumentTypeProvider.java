/*
 * Supplies Kotlin reflection types on demand: each shared instance holds a fixed index, and
 * invoke() maps that index to one KType through a switch. Most entries are plain non-null types
 * built with Reflection.typeOf, a few are nullable, and two are generic types whose type arguments
 * are covariant. The instances carry no other state, so callers can share them freely. Calling
 * invoke() twice builds a fresh but equal type each time.
 */
package unnamed;

import expo.modules.kotlin.sharedobjects.SharedRef;
import expo.modules.location.next.Coordinates;
import expo.modules.location.next.GetPositionOptions;
import expo.modules.location.next.LocationProfile;
import expo.modules.location.next.LocationUpdatesHandle;
import expo.modules.location.next.PositionWatchHandle;
import expo.modules.location.next.RequestPermissionsOptions;
import expo.modules.location.next.geocoding.GeocodeOptions;
import expo.modules.location.next.geocoding.ReverseGeocodeOptions;
import expo.modules.location.records.GeofencingOptions;
import expo.modules.location.records.LocationLastKnownOptions;
import expo.modules.location.records.LocationOptions;
import expo.modules.location.records.ReverseGeocodeLocation;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KTypeProjection;

public final class ArgumentTypeProvider implements ActionLambda {
/**
 * Shared instances, one per index from 0 to 29. ARG_29 has no case of its own and is served by the
 * default branch.
 */
public static final ArgumentTypeProvider ARG_0 = new ArgumentTypeProvider(0);
public static final ArgumentTypeProvider ARG_1 = new ArgumentTypeProvider(1);
public static final ArgumentTypeProvider ARG_2 = new ArgumentTypeProvider(2);
public static final ArgumentTypeProvider ARG_3 = new ArgumentTypeProvider(3);
public static final ArgumentTypeProvider ARG_4 = new ArgumentTypeProvider(4);
public static final ArgumentTypeProvider ARG_5 = new ArgumentTypeProvider(5);
public static final ArgumentTypeProvider ARG_6 = new ArgumentTypeProvider(6);
public static final ArgumentTypeProvider ARG_7 = new ArgumentTypeProvider(7);
public static final ArgumentTypeProvider ARG_8 = new ArgumentTypeProvider(8);
public static final ArgumentTypeProvider ARG_9 = new ArgumentTypeProvider(9);
public static final ArgumentTypeProvider ARG_10 = new ArgumentTypeProvider(10);
public static final ArgumentTypeProvider ARG_11 = new ArgumentTypeProvider(11);
public static final ArgumentTypeProvider ARG_12 = new ArgumentTypeProvider(12);
public static final ArgumentTypeProvider ARG_13 = new ArgumentTypeProvider(13);
public static final ArgumentTypeProvider ARG_14 = new ArgumentTypeProvider(14);
public static final ArgumentTypeProvider ARG_15 = new ArgumentTypeProvider(15);
public static final ArgumentTypeProvider ARG_16 = new ArgumentTypeProvider(16);
public static final ArgumentTypeProvider ARG_17 = new ArgumentTypeProvider(17);
public static final ArgumentTypeProvider ARG_18 = new ArgumentTypeProvider(18);
public static final ArgumentTypeProvider ARG_19 = new ArgumentTypeProvider(19);
public static final ArgumentTypeProvider ARG_20 = new ArgumentTypeProvider(20);
public static final ArgumentTypeProvider ARG_21 = new ArgumentTypeProvider(21);
public static final ArgumentTypeProvider ARG_22 = new ArgumentTypeProvider(22);
public static final ArgumentTypeProvider ARG_23 = new ArgumentTypeProvider(23);
public static final ArgumentTypeProvider ARG_24 = new ArgumentTypeProvider(24);
public static final ArgumentTypeProvider ARG_25 = new ArgumentTypeProvider(25);
public static final ArgumentTypeProvider ARG_26 = new ArgumentTypeProvider(26);
public static final ArgumentTypeProvider ARG_27 = new ArgumentTypeProvider(27);
public static final ArgumentTypeProvider ARG_28 = new ArgumentTypeProvider(28);
public static final ArgumentTypeProvider ARG_29 = new ArgumentTypeProvider(29);
/**
 * Selects the type that invoke() returns and is fixed at construction. An index outside 0 to 28
 * also lands on the default branch.
 */
public final int index;

public ArgumentTypeProvider(int index) {
  this.index = index;
}

@Override
public final Object invoke() {
  switch (index) {
  case 0: return Reflection.typeOf(String.class);
  case 1: return Reflection.typeOf(String.class);
  case 2: return Reflection.typeOf(String.class);
  case 3: return Reflection.typeOf(GeofencingOptions.class);
  case 4: return Reflection.typeOf(String.class);
  case 5: return Reflection.typeOf(String.class);
  // int.class yields the non-null Kotlin Int type, not a boxed or nullable one. The same holds for
  // indices 7, 10 and 12.
  case 6: return Reflection.typeOf(int.class);
  case 7: return Reflection.typeOf(int.class);
  case 8: return Reflection.typeOf(String.class);
  case 9: return Reflection.typeOf(LocationOptions.class);
  case 10: return Reflection.typeOf(int.class);
  case 11: return Reflection.typeOf(LocationOptions.class);
  case 12: return Reflection.typeOf(int.class);
  case 13: return Reflection.typeOf(String.class);
  case 14: return Reflection.typeOf(ReverseGeocodeLocation.class);
  case 15: return Reflection.typeOf(LocationLastKnownOptions.class);
  case 16: return Reflection.typeOf(Unit.class);
  case 17: return Reflection.typeOf(LocationUpdatesHandle.class);
  case 18: return Reflection.typeOf(Unit.class);
  case 19: return Reflection.typeOf(PositionWatchHandle.class);
  case 20: return Reflection.typeOf(Coordinates.class);
  // nullableTypeOf marks the type as nullable (T?), unlike the plain typeOf entries. Indices 22,
  // 23, 24, 26 and 28 are built the same way.
  case 21: return Reflection.nullableTypeOf(ReverseGeocodeOptions.class);
  case 22: return Reflection.nullableTypeOf(GetPositionOptions.class);
  case 23: return Reflection.nullableTypeOf(RequestPermissionsOptions.class);
  case 24: return Reflection.nullableTypeOf(RequestPermissionsOptions.class);
  case 25: return Reflection.typeOf(String.class);
  case 26: return Reflection.nullableTypeOf(GeocodeOptions.class);
  // Describes SharedRef<out RefTarget>: KTypeProjection.covariant gives the type argument out
  // variance, so a reference to any RefTarget subtype matches.
  case 27: return Reflection.typeOf(SharedRef.class, KTypeProjection.covariant(Reflection.typeOf(RefTarget.class)));
  case 28: return Reflection.nullableTypeOf(LocationProfile.class);
  // Wraps the index 27 type in a covariant List, giving List<out SharedRef<out RefTarget>>. This
  // is the result for index 29 and for any other unlisted index.
  default: return Reflection.typeOf(List.class, KTypeProjection.covariant(Reflection.typeOf(SharedRef.class, KTypeProjection.covariant(Reflection.typeOf(RefTarget.class)))));
  }
}
}
