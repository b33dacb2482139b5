/*
 * Describes VideoThumbnailOptions as a record with two public properties, maxWidth at index 0 and
 * maxHeight at index 1, and reads or writes them by that index. The static definition pairs each
 * property with its index and this accessor, so get and set must keep the numbering used there.
 */
package unnamed;

import expo.modules.kotlin.records.Field;
import expo.modules.video.records.VideoThumbnailOptions;

public final class VideoThumbnailOptionsDescriptor implements ObjectPropertyAccessor {
    public static final ClassDescriptor definition;

    static {
        // This one instance is handed to both PropertyDefinitions together with each one's index.
        VideoThumbnailOptionsDescriptor videoThumbnailOptionsDescriptor = new VideoThumbnailOptionsDescriptor();
        TypeDescriptor[] classAnnotations = {new TypeDescriptor(1, RecordMarker.class, TypeToken.INSTANCE)};
        TypeDescriptor typeReference = new TypeDescriptor(1, Field.class, TypeToken.INSTANCE);
        PropertyKinds propertyKind = PropertyKinds.DEFAULT;
        Visibility propertyVisibility = Visibility.PUBLIC;
        definition = new ClassDescriptor(VideoThumbnailOptions.class, classAnnotations, new PropertyDefinition[]{new PropertyDefinition("maxWidth", propertyVisibility, new TypeDescriptor[]{typeReference}, propertyKind, 0, videoThumbnailOptionsDescriptor), new PropertyDefinition("maxHeight", propertyVisibility, new TypeDescriptor[]{new TypeDescriptor(1, Field.class, TypeToken.INSTANCE)}, propertyKind, 1, videoThumbnailOptionsDescriptor)}, new PlatformRequirement[]{new PlatformRequirement(21)});
    }

    @Override
    public final Object get(int i, Object obj) {
        if (i == 0) {
            // A null object throws NullPointerException here, before the cast.
            obj.getClass();
            return ((VideoThumbnailOptions) obj).getMaxWidth();
        } else if (i == 1) {
            obj.getClass();
            return ((VideoThumbnailOptions) obj).getMaxHeight();
        } else {
            // An index other than 0 or 1 is passed to ErrorReporter and null is returned instead
            // of a property value.
            ErrorReporter.report(String.valueOf(i));
            return null;
        }
    }

    @Override
    public final void set(int i, Object obj, Object value) {
        // The value is cast to Integer, so any other type throws ClassCastException. An unknown
        // index is reported and nothing is written.
        if (i == 0) {
            ((VideoThumbnailOptions) obj).maxWidth = (Integer) value;
        } else if (i != 1) {
            ErrorReporter.report(String.valueOf(i));
        } else {
            ((VideoThumbnailOptions) obj).maxHeight = (Integer) value;
        }
    }
}
