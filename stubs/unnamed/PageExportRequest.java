// Stand-in for ML Kit's document scanning result: the scanned pages (images) and the PDF, when asked for.
package unnamed;

import java.util.List;

public class PageExportRequest {
  public final List<PageItem> pages;
  public final PdfItem pdf;

  public PageExportRequest(List<PageItem> pages, PdfItem pdf) {
    this.pages = pages;
    this.pdf = pdf;
  }
}
