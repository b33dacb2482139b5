// Stands in for CameraX's quirk (camera-camera2, an AAR) of devices whose torch goes off after a still capture.
package androidx.camera.camera2.compat.quirk;

public final class TorchIsClosedAfterImageCapturingQuirk {
}
