package app.documents;

import java.util.function.IntConsumer;

import de.veldalin.bosch.toolbox2.constructiondocuments.ConstructionDocuments;
import de.veldalin.bosch.toolbox2.constructiondocuments.tablet.ConstructionDocumentsTablet;

/**
 * Told how many projects are selected for export; export is enabled while the count is above zero.
 * Kind 1 serves ConstructionDocuments, any other kind ConstructionDocumentsTablet.
 */
public final class ExportCountListener implements IntConsumer {
    public final int kind;
    public final Object target;

    public ExportCountListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void accept(int count) {
        if (this.kind == 1) {
            ConstructionDocuments documents = (ConstructionDocuments) this.target;
            documents.exportEnabled = count > 0;
            documents.invalidateOptionsMenu();
        } else {
            ConstructionDocumentsTablet documents = (ConstructionDocumentsTablet) this.target;
            documents.exportEnabled = count > 0;
            documents.invalidateOptionsMenu();
        }
    }
}
