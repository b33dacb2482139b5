// Stands in for expo-clipboard's file provider: shares the images it copies from its cache folder.
package expo.modules.clipboard;

import androidx.core.content.FileProvider;

public class ClipboardFileProvider extends FileProvider {
}
