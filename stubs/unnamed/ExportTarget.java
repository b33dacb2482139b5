// Stand-in for the document scanner plug-in's output settings: the folder the scans are copied to.
package unnamed;

import java.io.File;

public class ExportTarget {
  private final File directory;

  public ExportTarget(File directory) {
    this.directory = directory;
  }

  public ExportTarget output() {
    return this;
  }

  public File getDirectory() {
    directory.mkdirs();
    return directory;
  }
}
