// Stands in for expo-camera's lens record (the facing prop).
package expo.modules.camera.records;

public enum CameraType {
    FRONT,
    BACK
}
