// Small stand-in for the outside library RvJoiner (su.j2e), written for this project because no registry serves it.
package su.j2e.rvjoiner;

import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Joins adapters one after another into a single adapter (androidx ConcatAdapter does the work).
 */
public class RvJoiner {

    private final ConcatAdapter concatAdapter = new ConcatAdapter();

    public void add(JoinableAdapter joinableAdapter) {
        concatAdapter.addAdapter(joinableAdapter.adapter);
    }

    public RecyclerView.Adapter getAdapter() {
        return concatAdapter;
    }
}
