/*
 * Routes load-listener callbacks to a held screen chosen by kind: 14 for a folder browser, 15 for
 * a measuring camera, and any other value for a tablet camera, with first holding a path to
 * compare. A second constructor sets kind 8, holds a context and an XML handler, and resets the
 * handler; parseXml then opens the asset the handler names, SAX-parses it into that handler and
 * returns the handler's data.
 */
package app.adapters;

import app.listener.LoadListener;
import app.sketch.Photo;

import de.veldalin.bosch.toolbox2.helper.xml.XMLDataHolder;
import de.veldalin.bosch.toolbox2.helper.xml.XMLParserHandler;

import timber.log.Timber;
import de.veldalin.bosch.toolbox2.measuringcamera.FolderBrowser;
import de.veldalin.bosch.toolbox2.measuringcamera.MeasuringCamera;
import de.veldalin.bosch.toolbox2.measuringcamera.TabletMeasuringCamera;

import android.content.Context;
import android.content.ContextWrapper;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

// Multi-purpose holder; what it does depends on kind
public final class TaggedHolder implements LoadListener {

	/**
	 * Picks the branch in each callback; values other than 14 and 15 all take the tablet camera
	 * branch.
	 */
	public final int kind;

	/**
	 * Either the path compared in addItem or the Context whose assets parseXml opens.
	 */
	public Object first;
	/**
	 * Either the screen the callbacks act on or the XML handler that parseXml feeds.
	 */
	public Object second;

	/**
	 * The screen comes before the path in the argument order.
	 */
	public TaggedHolder(int kind, Object second, Object first) {
		this.kind = kind;
		this.second = second;
		this.first = first;
	}

	// Finishes the screen when it is in pick mode and the event's path matches the held one
	@Override
	public void addItem(Photo reference) {
		switch(kind) {
			case 14:
				final FolderBrowser folderBrowser = (FolderBrowser) this.second;
				// A null held path never matches, and a screen that is not in pick mode is left
				// open.
				if (folderBrowser.pickMode && first != null && ((String) first).equals(reference.toolboxPath)) {
					folderBrowser.finish();
				}
				break;
			case 15:
				final MeasuringCamera camera = (MeasuringCamera) this.second;
				if (camera.pickMode && first != null && ((String) first).equals(reference.toolboxPath)) {
					camera.finish();
				}
				break;
			default:
				final TabletMeasuringCamera tabletMeasuringCamera = (TabletMeasuringCamera) this.second;
				if (tabletMeasuringCamera.pickMode && first != null && ((String) first).equals(reference.toolboxPath)) {
					tabletMeasuringCamera.finish();
				}
		}
	}

	@Override
	public void onLoadFinished() {
		switch(kind) {
			case 14:
				// Close failures are logged and swallowed, so onLoadFinished never throws.
				try{((FolderBrowser) this.second).onLoadFinished();} catch (Exception e) {Timber.e(e,"");}
				break;
			case 15:
				try{((MeasuringCamera) this.second).onLoadFinished();} catch (Exception e) {Timber.e(e,"");}
				break;
			default:
				try{((TabletMeasuringCamera) this.second).onLoadFinished();} catch (Exception e) {Timber.e(e,"");}
		}
	}

	public XMLDataHolder parseXml()
	{
		// Handler that receives the XML tags
		XMLParserHandler excelHandler = ((XMLParserHandler)this.second);

		// Errors are only printed, so the handler's data is still returned, holding whatever was
		// collected before the failure.
		try
		{
			SAXParserFactory factory = SAXParserFactory.newInstance();

			SAXParser parser = factory.newSAXParser();

			// Try-with-resources closes the asset stream even when parsing throws.
			try (InputStream in = ((Context)this.first).getAssets().open(excelHandler.getFilename())) {
				parser.parse(in, excelHandler);
			}
		}
		catch (IOException e) {
			e.printStackTrace();
		}
		catch (ParserConfigurationException e) {
			e.printStackTrace();
		}
		catch (SAXException e) {
			e.printStackTrace();

		}
		return excelHandler.getData();
	}

	public TaggedHolder(ContextWrapper contextWrapperToolboxUtils, XMLParserHandler xmlHandler)
	{
		this.kind = 8;
		this.first = contextWrapperToolboxUtils;
		this.second = xmlHandler;
		// Resetting the handler here means every parse starts from the none state.
		xmlHandler.setStateNone();
	}
}
