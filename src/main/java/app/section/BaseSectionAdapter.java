package app.section;

import android.widget.BaseAdapter;

import androidx.fragment.app.FragmentActivity;

/**
 * Base of the report lists whose first rows are fixed (add button, totals, section headers) and
 * whose other rows are entries.
 */
public abstract class BaseSectionAdapter extends BaseAdapter {
  public final FragmentActivity host;

  public BaseSectionAdapter(FragmentActivity host) {
    this.host = host;
  }
}
