/*
 * Parses the home tile XML with SAX into a HomeDataHolder. The data is grouped by the variant
 * named in each version element. startDocument must run first, because it creates the holder and
 * the text buffer. Then startElement marks whether a country or a tile is open, characters
 * collects that element's text, and endElement files the text under the current variant and closes
 * the element.
 */
package de.veldalin.bosch.toolbox2.home.util;

import de.veldalin.bosch.toolbox2.ToolboxApplication;
import de.veldalin.bosch.toolbox2.helper.xml.XMLParser;
import de.veldalin.bosch.toolbox2.helper.xml.XMLParserHandler;
import de.veldalin.bosch.toolbox2.util.ApiHelper;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 
 * Implementation of the SaxHandler Class.
 * 
 */
public class HomeHandler extends XMLParserHandler {
	private enum HandlerState implements XMLParser.ParserState {
		country, tile
	};

	private StringBuilder buffer;

	private String currentVariant;
	private int currentTileSize;

	public HomeHandler() {
		// Check for tablet layout (includes tablet layout resource folder)
		if (ToolboxApplication.getInstance().isTablet() && ApiHelper.HAS_SANDWITCH) {
			// The tablet file is used only when both the tablet check and HAS_SANDWITCH are true;
			// otherwise the phone file is read.
			filename = "home_tiles_config/home_menu_tablet.xml";
		} else {
			// phone layout
			filename = "home_tiles_config/home_menu.xml";
		}
	}

	@Override
	public void startDocument() throws SAXException {
		data = new HomeDataHolder();
		buffer = new StringBuilder();
		super.startDocument();
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		if (qName.equals("version")) {
			// This name stays current until the next version element, so every following country
			// and tile is filed under it.
			currentVariant = attributes.getValue("name");
			((HomeDataHolder) data).addVariant(currentVariant);
		} else if (qName.equals("country")) {
			state = HandlerState.country;
		} else if (qName.equals("tile")) {
			state = HandlerState.tile;
			// A missing or non-numeric size attribute makes parseInt throw NumberFormatException,
			// which stops the parse.
			currentTileSize = Integer.parseInt(attributes.getValue("size"));
		}
		super.startElement(uri, localName, qName, attributes);
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		super.endElement(uri, localName, qName);

		if (state != XMLParserHandler.HandlerStateNone.none) {
			switch ((HandlerState) state) {
			case country:
				((HomeDataHolder) data).addCountry(currentVariant, buffer.toString());
				break;
			case tile:
				((HomeDataHolder) data).addTile(currentVariant, buffer.toString(), currentTileSize);
				break;
			default:
				break;
			}
			// reset the buffer
			buffer.setLength(0);
			// Resetting the state means characters ignores text outside country and tile elements,
			// and the next entry starts with an empty buffer.
			state = XMLParserHandler.HandlerStateNone.none;
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		if (state != XMLParserHandler.HandlerStateNone.none) {
			buffer.append(ch, start, length);
		}

		super.characters(ch, start, length);
	}

	@Override
	public String getFilename() {
		return filename;
	}

}
