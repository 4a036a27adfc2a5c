/*
 * Lays out rows of TextCell objects as a table on a PdfPage, wrapping long cell text onto extra
 * rows and stopping when the next row would cross the page's bottom limit. setRows installs the
 * rows and pads them to the first row's column count. rewrapLines folds spanned widths into the
 * spanning cell and replaces every row with one row per wrapped line. drawRows then draws them.
 * The public fields rows, rowCount and resumeRow carry state between these calls, and drawRows
 * leaves resumeRow at the next row to draw or at -1 once all rows fit.
 */
package pdf;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ColumnLayout {
    public float startX, startY;
    /**
     * resumeRow is where drawRows starts its bottom-checked pass, and -1 means nothing is left.
     * rowCount is how many leading rows drawRows draws first with no bottom check.
     */
    public int resumeRow = 0, rowCount = 0;
    /**
     * Space kept clear at the page bottom: a row whose bottom would pass pageHeight - bottomLimit
     * ends the page.
     */
    public float bottomLimit = 30f;
    public ArrayList rows = new ArrayList();

    /**
     * Tallest cell in the row, or 0 for an empty row.
     */
    public static float maxCellHeight(List<TextCell> row) {
        float h = 0;
        for (TextCell cell : row) {
            if (cell.height() > h) h = cell.height();
        }
        return h;
    }

    public final void resetSpacing() {
        for (Object obj : rows) {
            List<TextCell> row = (List<TextCell>)obj;
            for (TextCell cell : row) {
                cell.lineSpacing = 1.5f;
            }
        }
    }
    /**
     * Draws rows 0..rowCount-1 first, then rows from resumeRow on, with y growing by each row's
     * tallest cell. Only the second pass checks the page bottom.
     */
    public final void drawRows(PdfPage page) throws Exception {
        float x = startX, y = startY;
        
        for (int r = 0; r < rowCount; r++) {
            List<TextCell> row = (List<TextCell>)rows.get(r);
            float maxH = maxCellHeight(row);
            
            for (int c = 0; c < row.size(); c++) {
                TextCell cell = row.get(c);
                float cellW = cell.width;
                
                // Handle colspan
                int span = cell.span & 0xFFFF;
                // Only the low 16 bits of span count. A span of 3 adds the next two cells' widths
                // and skips them, so the span must not reach past the row end or get throws. After
                // rewrapLines the skipped cells have width 0, so the sum is just the merged width.
                for (int s = 1; s < span; s++) {
                    c++;
                    cellW += row.get(c).width;
                }
                
                page.setTextMode(0);
                cell.draw(page, x, y, cellW, maxH);
                x += cellW;
            }
            x = startX;
            y += maxH;
        }

        float[] result = {x, y};
        x = result[0];
        y = result[1];

        for (int r = resumeRow; r < rows.size(); r++) {

            List<TextCell> row = (List<TextCell>)rows.get(r);
            float maxH = maxCellHeight(row);

            for (int c = 0; c < row.size(); c++) {    
                TextCell cell = row.get(c);
                float cellW = cell.width;

                int span = cell.span & 0xFFFF;
                for (int s = 1; s < span; s++) {
                    c++;
                    cellW += row.get(c).width;
                }

                page.setTextMode(0);
                cell.draw(page, x, y, cellW, maxH);
                x += cellW;
            }

            x = startX;
            y += maxH;
            // The stop test uses the larger of this row's height and the next row's tallest cell,
            // so the page ends before a row that would not fit. For example, pageHeight 800,
            // bottomLimit 30, y 760 and a next row 12 tall give 772 > 770, so resumeRow becomes r
            // + 1.
            if (r < rows.size()-1) {
                for (TextCell cell : (List<TextCell>)rows.get(r+1)) {
                    float h = cell.height();
                    if (h > maxH) maxH = h;
                }
            }
            if (y + maxH > page.pageHeight - bottomLimit) {
                if (r == rows.size()-1) resumeRow = -1;
                else resumeRow = r + 1;
                return;
            }
        }
        resumeRow = -1;
    }

    /**
     * The first row fixes the column count and the style for blank cells, so rows must be
     * non-empty. A first row of 4 cells gives a 2-cell row two blank cells, while longer rows are
     * left as they are.
     */
    public final void setRows(ArrayList rows) {
        this.rows = rows;
        this.rowCount = 0;
        this.resumeRow = 0;
        int colCount = ((List<TextCell>)rows.get(0)).size();
        TextStyle proto = ((List<TextCell>)rows.get(0)).get(0).style;
        for (Object obj : rows) {
            List<TextCell> row = (List<TextCell>)obj;
            int n = colCount - row.size();
            // Add blank cells for uneven row length
            for (int i = 0; i < n; i++) {
                row.add(new TextCell(proto, 0));
            }
        }
    }
    public final void rewrapLines() {

        ArrayList newRows = new ArrayList();

        // Merge spanned cell widths into the first cell
        for (Object obj : rows) {

            List<TextCell> row = (List<TextCell>)obj;
            // A span of 2 adds the next cell's width to this cell and sets that cell's width to 0,
            // so the per-line rows built below carry the whole spanned width on the first cell.
            for (int c = 0; c < row.size(); c++) {
                TextCell cell = row.get(c);

                int span = cell.span & 0xFFFF;
                for (int s = 1; s < span; s++) {
                    TextCell nextcell = row.get(c + s);
                    cell.setWidth(cell.width + nextcell.width);
                    nextcell.setWidth(0);
                }
            }
        }

        // Calculate new row count
        int lineCount = 0;

        // Sums the largest line count in each of the first rowCount rows, so rows needing 3 lines
        // and 1 line give 4.
        for (int r = 0; r < rowCount; r++) {

            int n = 0;
            List<TextCell> row = (List<TextCell>)rows.get(r);

            for (TextCell cell : row) {

                int colLineCount = cell.lineCount();
                if (colLineCount > n) n = colLineCount;
            }
            lineCount += n;
        }
        this.rowCount = lineCount;
        this.resumeRow = lineCount;

        // Split each row into one row per line
        for (Object obj : rows) {

            List<TextCell> row = (List<TextCell>)obj;

            int n = 0;
            for (TextCell cell : row) {

                int colLineCount = cell.lineCount();
                if (colLineCount > n) n = colLineCount;
            }

            // Each original row becomes n rows. Only the first carries text, decoration and the
            // top border, and only the last carries the bottom border. Flag 65536 is cleared on
            // every line after the first, and flag 131072 on every line but the last when n > 1.
            for (int line = 0; line < n; line++) {

                ArrayList newRow = new ArrayList();
                for (TextCell cell : row) {

                    TextCell field = new TextCell(cell.style, 0);
                    field.font = cell.font;
                    field.setWidth(cell.width);

                    if (line == 0) field.borderTop = cell.borderTop;
                    if (line == n - 1) {
                        field.borderBottom = cell.borderBottom;
                    }

                    field.padding = cell.padding;
                    field.lineSpacing = cell.lineSpacing;
                    field.span = cell.span;
                    
                    if (line == 0) {
                        if (cell.decoration != null) field.decoration = cell.decoration;
                        field.text = cell.text;
                        if (n > 1) field.setFlag(131072, false);
                    } else {
                        field.setFlag(65536, false);
                        if (line < n - 1) field.setFlag(131072, false);
                    }
                    newRow.add(field);
                }
                newRows.add(newRow);
            }
        }
        // Wrap new cell lines
        for (int r = 0; r < newRows.size(); r++) {

            List<TextCell> row = (List<TextCell>)newRows.get(r);
            for (int c = 0; c < row.size(); c++) {

                TextCell cell = row.get(c);
                String text = cell.text;
                TextStyle style = cell.style;

                if (text != null) {
                    // Usable width inside the padding
                    float wrapLimit = cell.width - (2 + cell.padding);
                    // The usable width takes 2 plus the padding off the cell width, so width 100
                    // with padding 4 leaves 94.
                    String[] words = TextWrapper.wrap(text, style, cell.font, wrapLimit);
                    StringBuilder lineBuf = new StringBuilder();
                    int line = 0;
                    // Packs words greedily. The first-line cell holds the whole text, and each
                    // full line goes into the same column of rows r, r+1 and onward, so packing
                    // must need no more lines than lineCount gave that row.
                    for (String word : words) {
                        if (style.measure(cell.font, (lineBuf.toString() + " " + word).trim()) > wrapLimit) {
                            List<TextCell> wrappedRow = (List<TextCell>)newRows.get(line + r);
                            TextCell wrappedCell = wrappedRow.get(c);
                            wrappedCell.text = lineBuf.toString().trim();
                            lineBuf = new StringBuilder(word);
                            line++;
                        } else {
                            lineBuf.append(" ");
                            lineBuf.append(word);
                        }
                    }
                    List<TextCell> wrappedRow = (List<TextCell>)newRows.get(line + r);
                    TextCell wrappedCell = wrappedRow.get(c);
                    wrappedCell.text = lineBuf.toString().trim();
                }
            }
        }
        rows = newRows;
    }
}
