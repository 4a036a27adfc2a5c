// Stand-in for the PDFjet library (com.pdfjet), which no registry serves; see PDF.java.
package com.pdfjet;

public enum CoreFont {
    HELVETICA
}
