// Stand-in for the PDFjet library (com.pdfjet), which no registry serves: writes real PDF files
// with the members the app calls (pages, Helvetica text lines, PNG/JPEG images). Own code.
package com.pdfjet;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class PDF {
    final OutputStream out;
    final List<byte[]> objects = new ArrayList<>();
    final List<Page> pages = new ArrayList<>();

    public PDF(OutputStream out) {
        this.out = out;
        // 1 is the catalog and 2 the page tree; both are written on close
        objects.add(null);
        objects.add(null);
    }

    int addObject(byte[] body) {
        objects.add(body);
        return objects.size();
    }

    static byte[] stream(String dictionary, byte[] data) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] head = ("<< " + dictionary + " /Length " + data.length + " >>\nstream\n").getBytes(StandardCharsets.ISO_8859_1);
        bytes.write(head, 0, head.length);
        bytes.write(data, 0, data.length);
        byte[] tail = "\nendstream".getBytes(StandardCharsets.ISO_8859_1);
        bytes.write(tail, 0, tail.length);
        return bytes.toByteArray();
    }

    public void close() throws IOException {
        StringBuilder kids = new StringBuilder();
        for (Page page : pages) {
            int content = addObject(stream("", page.content.toString().getBytes(StandardCharsets.ISO_8859_1)));
            int pageObject = addObject(("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 " + page.width + " " + page.height
                    + "] /Resources << /Font <<" + page.fonts + " >> /XObject <<" + page.images + " >> >> /Contents "
                    + content + " 0 R >>").getBytes(StandardCharsets.ISO_8859_1));
            kids.append(' ').append(pageObject).append(" 0 R");
        }
        objects.set(0, "<< /Type /Catalog /Pages 2 0 R >>".getBytes(StandardCharsets.ISO_8859_1));
        objects.set(1, ("<< /Type /Pages /Kids [" + kids + " ] /Count " + pages.size() + " >>").getBytes(StandardCharsets.ISO_8859_1));

        // The whole file is built in memory and written to out only here; PDFjet writes its header
        // and objects to the stream as they are made.
        ByteArrayOutputStream file = new ByteArrayOutputStream();
        write(file, "%PDF-1.4\n");
        long[] offsets = new long[objects.size()];
        for (int i = 0; i < objects.size(); i++) {
            offsets[i] = file.size();
            write(file, (i + 1) + " 0 obj\n");
            file.write(objects.get(i), 0, objects.get(i).length);
            write(file, "\nendobj\n");
        }
        int xref = file.size();
        StringBuilder table = new StringBuilder("xref\n0 " + (objects.size() + 1) + "\n0000000000 65535 f \n");
        for (long offset : offsets) {
            table.append(String.format("%010d 00000 n \n", offset));
        }
        table.append("trailer\n<< /Size ").append(objects.size() + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(xref).append("\n%%EOF\n");
        write(file, table.toString());
        file.writeTo(out);
        out.close();
    }

    private static void write(ByteArrayOutputStream out, String text) {
        byte[] bytes = text.getBytes(StandardCharsets.ISO_8859_1);
        out.write(bytes, 0, bytes.length);
    }
}
