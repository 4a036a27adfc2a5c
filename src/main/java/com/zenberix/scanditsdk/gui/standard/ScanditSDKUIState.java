package com.zenberix.scanditsdk.gui.standard;

import android.content.Context;

import com.zenberix.scanditsdk.ScanditSDKGlobals;
import com.zenberix.scanditsdk.ScanditSDKRoughCode;

import java.util.ArrayList;

/**
 * Mutable UI state read by the painter. A monitored setter sets stateChanged only when the new
 * value differs from the old one, and nothing in this class ever clears stateChanged.
 */
public class ScanditSDKUIState {

	public float	startScreenTransparancy;
	public float	basicViewfinderTransparency;
	public float	flashTransparency;
	public float	roughCodePositionTransparency;
	public float	infoBannerR;
	public float	infoBannerG;
	public float	infoBannerB;
	public float	infoBannerTransparency;
	public String 	viewfinderMessage;		
	public String luckyCodeNumber;
	public String luckyCodeType;
	public String codeNumber;
	public String codeType;
	public float	rcolorR;
	public float	rcolorG;
	public float	rcolorB;
	public ArrayList<ScanditSDKRoughCode> roughCodes;
	public int scanningTime; 
	public int lastUiDrawingTime;
	public int	completeRoundtripTime;
	public boolean stateChanged;
	public boolean sendCallback;
	/**
	 * resetValues never touches this field, so it keeps its value across resets. It is false only
	 * from construction.
	 */
	public boolean codeAlreadyRecognized;
	
	public String rmessage1;
	public String rmessage2;
	
	private Context mContext;
	
	public ScanditSDKUIState(Context applicationContext) {
		
		// The context must be stored before resetValues, because resetValues uses it to get the
		// globals instance.
		mContext = applicationContext;
		resetValues();
	}
	
	
	/**
	 * Reset all UI states to initial values
	 */
	public void resetValues() {
		startScreenTransparancy = 0.0f;
		basicViewfinderTransparency = 0.0f;
		flashTransparency = 0.0f;
		
		infoBannerR = 1.0f;
		infoBannerG = 1.0f;
		infoBannerB = 1.0f;
		infoBannerTransparency = 0.5f;

		ScanditSDKGlobals globals = ScanditSDKGlobals.getInstance(mContext);
		viewfinderMessage = globals.getInitialScanScreenState();
		// These start as empty strings, not null, so the equals checks in the monitored setters
		// cannot throw. Passing null to a setter stores it, and the next call on that field then
		// throws NullPointerException.
		luckyCodeNumber = "";
		luckyCodeType = "";
		codeNumber = "";
		codeType = "";
		rmessage1 = "";
		rmessage2 = "";
		// This is a new list rather than a clear, so any reference to the old list keeps its old
		// contents.
		roughCodes  = new ArrayList<ScanditSDKRoughCode>();
		
		rcolorR = 1.0f;
		rcolorG = 1.0f;
		rcolorB = 1.0f;
		roughCodePositionTransparency = 0.0f;

		// Each timing stays -1 until something assigns it.
		scanningTime = -1;
		lastUiDrawingTime = -1;
		completeRoundtripTime = -1;
		
		// A reset counts as a change by itself, even if no setter runs afterwards.
		stateChanged = true;
		sendCallback = false;
	}

	
	/**
	 * Set value while monitoring the state to trigger repainting
	 * 
	 * @param message The new message to display at the viewfinder bottom
	 */
	public void monitoredSetViewfinderMessage(String message) {
		if(!viewfinderMessage.equals(message)) {
			viewfinderMessage = message;
			stateChanged = true;
		}
	}
	
	
	/**
	 * Set value while monitoring the state to trigger repainting
	 * 
	 * @param code The code as recognized by the SDK
	 */
	public void monitoredSetCodeNumber(String code) {
		if(!codeNumber.equals(code)) {
			codeNumber = code;
			stateChanged = true;
		}
	}
	
	
	/**
	 * Set value while monitoring the state to trigger repainting
	 * 
	 * @param type Code type string as recognized by the SDK
	 */
	public void monitoredSetCodeType(String type) {
		if(!codeType.equals(type)) {
			codeType = type;
			stateChanged = true;
		}
	}
	
	
	/**
	 * Set value while monitoring the state to trigger repainting
	 * 
	 * @param message The new message to display at the viewfinder bottom
	 */
	public void monitoredSetRMessage1(String message) {
		if(!rmessage1.equals(message)) {
			rmessage1 = message;
			stateChanged = true;
		}
	}
	
	
	/**
	 * Set value while monitoring the state to trigger repainting
	 * 
	 * @param message The new message to display at the viewfinder bottom
	 */
	public void monitoredSetRMessage2(String message) {
		if(!rmessage2.equals(message)) {
			rmessage2 = message;
			stateChanged = true;
		}
	}
	
	
	/**
	 * Set value while monitoring the state to trigger repainting
	 * 
	 * @param transparency Transparency
	 */
	public void monitoredSetBasicViewfinderTransparency(float transparency) {
		// This is an exact float comparison, so any difference counts as a change. NaN never
		// equals itself, so setting NaN marks a change on every call.
		if(basicViewfinderTransparency != transparency) {
			basicViewfinderTransparency = transparency;
			stateChanged = true;
		}
	}
	
	
	/**
	 * Set value while monitoring the state to trigger repainting
	 * 
	 * @param transparency Transparency
	 */
	public void monitoredSetFlashTransparency(float transparency) {
		if(flashTransparency != transparency) {
			flashTransparency = transparency;
			stateChanged = true;
		}		
	}
	
	
	/**
	 * Set value while monitoring the state to trigger repainting
	 * 
	 * @param transparency Transparency
	 */
	public void monitoredSetRoughCodePositionTransparency(float transparency) {
		if(roughCodePositionTransparency != transparency) {
			roughCodePositionTransparency = transparency;
			stateChanged = true;
		}		
	}
	
	
	/**
	 * Set value while monitoring the state to trigger repainting
	 * 
	 * @param codeRecognized Indicates whether a code was already recognized
	 */
	public void monitoredSetCodeAlreadyRecognized(boolean codeRecognized) {
		if(codeAlreadyRecognized != codeRecognized) {
			codeAlreadyRecognized = codeRecognized;
			stateChanged = true;
		}
	}
	
	
	/**
	 * Add a rough code representation to the UI state while monitoring its state
	 * 
	 * @param code The code representation emitted by the SDK
	 */
	public void monitoredAddRoughCode(ScanditSDKRoughCode code) {
		// This always marks a change, even for a duplicate code. The list grows until it is
		// cleared, and the painter draws only the first element.
		roughCodes.add(code);
		stateChanged = true;		
	}
	
	
	/**
	 * Clear rough code representations while monitoring the state
	 */
	public void monitoredClearRoughCodes() {
		// This marks a change even when the list was already empty.
		roughCodes.clear();
		stateChanged = true;		
	}
	
	
	/**
	 * Set rough code representation's color while monitoring its states
	 * 
	 * @param r Color red
	 * @param g Color green
	 * @param b Color blue
	 */
	public void monitoredSetRColor(float r, float g, float b) {
		// Any single differing channel counts as a change, and all three channels are stored
		// together.
		if(rcolorR != r || rcolorG != g || rcolorB != b) {
			rcolorR = r;
			rcolorG = g;
			rcolorB = b;
			stateChanged = true;
		}
	}

}
