package de.veldalin.bosch.toolbox2.helper.xml;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

import timber.log.Timber;

/**
 * Reads the asset that the handler names with a SAX parser and hands back the handler's data.
 */
public class XMLParser {

    /**
     * The states a handler passes through while it reads a document.
     */
    public interface ParserState {
    }

    private final Context context;
    private final XMLParserHandler handler;

    public XMLParser(Context context, XMLParserHandler handler) {
        this.context = context;
        this.handler = handler;
        handler.setStateNone();
    }

    /**
     * Parse errors are logged; the data read until then is returned, null when none.
     */
    public XMLDataHolder parse() {
        try (InputStream in = context.getAssets().open(handler.getFilename())) {
            SAXParserFactory.newInstance().newSAXParser().parse(in, handler);
        } catch (IOException | ParserConfigurationException | SAXException e) {
            Timber.e(e, "Could not parse %s", handler.getFilename());
        }
        return handler.getData();
    }
}
