package de.veldalin.bosch.toolbox2.helper.xml;

/**
 * Base class for the data read by an <strong>XMLParserHandler</strong>.
 */
public abstract class XMLDataHolder {

}
