// Small stand-in for the outside library RvJoiner (su.j2e), written for this project because no registry serves it.
package su.j2e.rvjoiner;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Wraps one adapter so an RvJoiner can show it as a part of a joined list.
 */
public class JoinableAdapter {

    final RecyclerView.Adapter<? extends RecyclerView.ViewHolder> adapter;

    public JoinableAdapter(RecyclerView.Adapter<? extends RecyclerView.ViewHolder> adapter) {
        this.adapter = adapter;
    }
}
