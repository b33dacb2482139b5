/*
 * Describes the PermissionDetailsLocationAndroid record, which has one property, accuracy, at
 * index 0. get and set read and write that property by index.
 */
package unnamed;

import expo.modules.kotlin.records.Field;
import expo.modules.location.records.PermissionDetailsLocationAndroid;

public final class PermissionDetailsDefinition implements ObjectPropertyAccessor {
public static final ClassDescriptor DESCRIPTOR = new ClassDescriptor(
    PermissionDetailsLocationAndroid.class,
    new TypeDescriptor[] { new TypeDescriptor(1, RecordMarker.class, TypeToken.INSTANCE) },
    new PropertyDefinition[] { new PropertyDefinition("accuracy", Visibility.PUBLIC, new TypeDescriptor[] { new TypeDescriptor(1, Field.class, TypeToken.INSTANCE) }, PropertyKinds.DEFAULT, 0, new PermissionDetailsDefinition()) },
    PropertyAnnotations.DEFAULT
);

@Override
public final Object get(int index, Object obj) {
  // Only index 0 exists. Any other index is reported and yields null.
  if (index == 0) {
    obj.getClass();
    return ((PermissionDetailsLocationAndroid)obj).getAccuracy();
  }
  ErrorReporter.report(String.valueOf(index));
  return null;
}

@Override
public final void set(int index, Object obj, Object value) {
  if (index == 0) {
    PermissionDetailsLocationAndroid details = (PermissionDetailsLocationAndroid)obj;
    // The value must be non-null and a String before it is stored.
    value.getClass();
    details.setAccuracy((String)value);
    return;
  }
  ErrorReporter.report(String.valueOf(index));
}
}
