/*
 * Contract each info row implements: inflate builds and attaches the row, update writes an item of
 * type F into it, setEnabled toggles it, and remove detaches it.
 */
package de.veldalin.bosch.toolbox2.boschdevice.mytools.view.widget.info;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import de.veldalin.bosch.toolbox2.boschdevice.model.tools.info.InfoItem;

public abstract class InfoViewHolder<F extends InfoItem<?>> {

    public abstract void inflate(LayoutInflater inflater, ViewGroup parent);

    public abstract void setEnabled(boolean enabled);

    public abstract void update(F infoItem);

    public abstract void remove();
}
