/*
 * Plain holder for measuring-screen state, with public mutable fields and no logic. The lists are
 * raw ArrayLists, so nothing checks what they contain.
 */
package app.measuring.callbacks;

import app.sketch.Annotation;
import app.tasks.TaskHolder;

import android.text.Editable;

import java.util.ArrayList;

public final class MeasureState {

    public TaskHolder keypadHandler;

    public Editable inputBuffer;
    public Editable  displayBuffer;

    public ArrayList lines;
    public ArrayList points;
    public ArrayList labels;

    public String inputText;
    public String unitText;

    public Annotation selection;
    public Object selectedObject;

    public boolean visible;
    public boolean pinned;
    public boolean dirty;
}
