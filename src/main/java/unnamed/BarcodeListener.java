package unnamed;

import java.util.List;

import kotlin.jvm.functions.Function1;

/** The barcode analyzer's result functions, by kind (0: report the barcodes found in a frame of the size given). */
public final class BarcodeListener implements Function1<Object, Object> {
    private final BarcodeAnalyzer analyzer;
    private final int height;
    private final int width;
    private final int kind;

    public BarcodeListener(BarcodeAnalyzer analyzer, int height, int width, int kind) {
        this.analyzer = analyzer;
        this.height = height;
        this.width = width;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object barcodes) {
        return BarcodeAnalyzer.handleBarcodes(analyzer, height, width, (List) barcodes);
    }
}
