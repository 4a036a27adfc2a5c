/*
 * Callback through which note fragments report that the user deleted a note's pin.
 */
package de.veldalin.bosch.toolbox2.measuringcamera.fragment;

import de.veldalin.bosch.toolbox2.measuringcamera.dto.Pin;

public interface NoteListener {

    void onNoteDelete(Pin note);
}
