// Stand-in for ML Kit's document scanner result as the scanner plug-in receives it from the scanner activity.
package unnamed;

public class DocumentScanResult {
  public final PageExportRequest request;

  public DocumentScanResult(PageExportRequest request) {
    this.request = request;
  }
}
