package de.veldalin.bosch.toolbox2.helper.xml;

import org.xml.sax.helpers.DefaultHandler;

/**
 * This class is a child of <strong>DefaultHandler</strong>. 
 * The class will be used for all XML-Handler
 * 
 */
public abstract class XMLParserHandler extends DefaultHandler
{

    /**
     * Subclasses fill this. getData returns null until they do.
     */
    protected XMLDataHolder data;
    /**
     * Holds any ParserState value. setStateNone resets it to the neutral value.
     */
    public XMLParser.ParserState state;
    protected String filename;

    /**
     * Default - Constructor
     */
    public XMLParserHandler() {
        super();
    }

    /**
     * The abstract method for the local filename. That will be overwritten by the child class 
     * @return The filename 
     */
    public abstract String getFilename();

    /**
     * Set the state to none.
     */
    public void setStateNone() {
        state = HandlerStateNone.none;
    }
    
    /**
     * Get the internal data.
     * @return The data. 
     */
    public XMLDataHolder getData() {
        return data;
    }

    /**
     * This enum is a child of <strong>XMLParser.ParserState</strong>
     */
    public static enum HandlerStateNone implements XMLParser.ParserState
    {
        /**
         * A neutral state that every handler can use, since this enum implements ParserState.
         */
        none;
    }

}
