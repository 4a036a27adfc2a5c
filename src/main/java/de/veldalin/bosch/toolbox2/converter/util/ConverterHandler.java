/*
 * SAX handler that builds a UnitConvertorDataHolder from the bundled converter config XML. A
 * quantity element registers a quantity; from, to and conversion elements set a state, and their
 * text is buffered until the element ends. Each conversion is stored under the most recently seen
 * quantity, base unit and target unit. So "from" must precede its "to" and "conversion" elements,
 * and several to/conversion pairs after one from share that base unit. For example, from m, to cm,
 * conversion 100 gives addConversion(quantity, "m", "cm", 100.0).
 */
package de.veldalin.bosch.toolbox2.converter.util;

import de.veldalin.bosch.toolbox2.helper.xml.XMLParser;
import de.veldalin.bosch.toolbox2.helper.xml.XMLParserHandler;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ConverterHandler extends XMLParserHandler {

	private StringBuilder buffer;

	private String currentQuantity;
	private String currentBaseUnit;
	private String currentToUnit;

	private enum HandlerState implements XMLParser.ParserState {
		baseUnit,
		toUnit,
		conversion,
	}

	public ConverterHandler() {
		// Asset-relative path returned by getFilename for the parser to open.
		filename = "unit_converter_config/converter_config.xml";
	}

	@Override
	public void startDocument() throws SAXException {
		// A fresh holder and buffer per document, so reparsing never mixes results with an earlier
		// run.
		data = new UnitConvertorDataHolder();
		buffer = new StringBuilder();

		super.startDocument();
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {

		if (qName.equals("quantity")) { // each quantity element registers a new quantity that the following conversions belong to
			currentQuantity = attributes.getValue("name");
			((UnitConvertorDataHolder)data).addQuantity(currentQuantity);
		} else if (qName.equals("from")) {
			state = HandlerState.baseUnit;
		} else if (qName.equals("to")) {
			state = HandlerState.toUnit;
		} else if (qName.equals("conversion")) {
			state = HandlerState.conversion;
		}
		super.startElement(uri, localName, qName, attributes);
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		super.endElement(uri, localName, qName);

		// Elements outside from/to/conversion leave the state at none and are ignored here.
		if (state != HandlerStateNone.none) {
			switch ((HandlerState)state) {
				case baseUnit:
					// The base unit is registered immediately and also kept for the conversions
					// that follow.
					currentBaseUnit = buffer.toString();
					((UnitConvertorDataHolder)data).addBaseUnit(currentQuantity, currentBaseUnit);
					break;
				case toUnit:
					// Only remembered; the target unit reaches the holder together with its
					// factor.
					currentToUnit = buffer.toString();
					break;
				case conversion:
					((UnitConvertorDataHolder)data).addConversion(currentQuantity, currentBaseUnit, currentToUnit, Double.parseDouble(buffer.toString()));
					break;
			}

			// Clearing the buffer and state keeps text of the next element separate.
			buffer.setLength(0);
			state = HandlerStateNone.none;
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		// Text can arrive in several chunks, so it is appended rather than assigned.
		if (state != HandlerStateNone.none) {
			buffer.append(ch, start, length);
		}
		super.characters(ch, start, length);
	}

	@Override
	public String getFilename() {
		return filename;
	}
}
