// Stands in for expo-image's source record: the uri of an image source.
package expo.modules.image.records;

public class SourceMap {
    public String uri;

    public SourceMap(String uri) {
        this.uri = uri;
    }

    public String getUri() {
        return uri;
    }
}
