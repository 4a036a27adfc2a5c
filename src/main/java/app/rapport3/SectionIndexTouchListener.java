/*
 * Handles touches on the letter strip of both client lists: mode 0 drives ClientListFragment and
 * any other mode ClientReportsFragment. Down (0) and move (2) events give the strip a rounded
 * highlight and scroll the list to the letter under the finger; every other action makes the
 * background transparent again. Each event is consumed by returning true.
 */
package app.rapport3;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import de.veldalin.bosch.toolbox2.R;

import java.util.ArrayList;

public final class SectionIndexTouchListener implements View.OnTouchListener
{
    public final int mode;
    public final Fragment owner;

    public SectionIndexTouchListener(Fragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final boolean onTouch(final View view, final MotionEvent motionEvent) {
        final int mode = this.mode;
        final Fragment owner = this.owner;
        switch (mode) {
            default: {
                final ClientReportsFragment clientReportsFragment = (ClientReportsFragment)owner;
                if (motionEvent.getAction() != 2 && motionEvent.getAction() != 0) {
                    clientReportsFragment.indexLayout.setBackgroundColor(Color.TRANSPARENT);
                }
                else {
                    clientReportsFragment.indexLayout.setBackgroundDrawable(clientReportsFragment.getActivity().getDrawable(R.drawable.rapport_clients_rounded_rectangle_shape));
                    final float x = motionEvent.getX();
                    final float y = motionEvent.getY();
                    // Touches at or beyond the strip's top or left edge are ignored; ones past the
                    // bottom give an index beyond the list, which the size check rejects.
                    if (x > 0.0f && y > 0.0f) {
                        // map the touch height to one of the index letters
                        final int n = (int)(y / ((double)clientReportsFragment.indexHeight / clientReportsFragment.indexCount));
                        final ArrayList<Object[]> list = clientReportsFragment.indexEntries;
                        // Example: indexHeight 600 and indexCount 20 give 30 px per letter, so y =
                        // 95 selects entry 3. An empty index gives n = 0, which this check
                        // rejects.
                        if (n < list.size()) {
                            final Object[] array = list.get(n);
                            // Offset 0 puts the letter's first row at the top of the list.
                            clientReportsFragment.listView.setSelectionFromTop((Integer)array[1], 0);
                        }
                    }
                }
                return true;
            }
            case 0: {
                final ClientListFragment clientListFragment = (ClientListFragment)owner;
                motionEvent.getAction();
                if (motionEvent.getAction() != 2 && motionEvent.getAction() != 0) {
                    clientListFragment.indexLayout.setBackgroundColor(Color.TRANSPARENT);
                }
                else {
                    clientListFragment.indexLayout.setBackground(clientListFragment.getResources().getDrawable(R.drawable.rapport_clients_rounded_rectangle_shape));
                    final float x = motionEvent.getX();
                    final float y = motionEvent.getY();
                    if (x > 0.0f && y > 0.0f) {
                        final ArrayList<Integer> list = clientListFragment.sectionPositions;
                        if (list != null && !list.isEmpty()) {
                            // This mode uses the strip's current height. Example: 520 px over 26
                            // sections gives 20 px each, so y = 65 selects section 3.
                            final int size = (int)(y / ((float)clientListFragment.indexLayout.getHeight() / clientListFragment.sectionPositions.size()));
                            if (size < clientListFragment.sectionPositions.size()) {
                                final int intValue = clientListFragment.sectionPositions.get(size);
                                clientListFragment.listView.setSelectionFromTop(intValue, 0);
                            }
                        }
                    }
                }
                return true;
            }
        }
    }
}
