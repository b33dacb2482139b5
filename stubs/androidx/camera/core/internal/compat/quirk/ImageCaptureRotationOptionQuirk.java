// Stands in for CameraX's quirk (camera-core, an AAR) of devices that ignore the capture rotation option.
package androidx.camera.core.internal.compat.quirk;

public final class ImageCaptureRotationOptionQuirk {
}
