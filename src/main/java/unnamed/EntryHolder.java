package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A list row. While bound, boundAdapter is the adapter that bound it and ownerRecyclerView the
 * list showing it (ClickHandler reads both to find the clicked position).
 */
public class EntryHolder extends RecyclerView.ViewHolder {
    public ItemAdapter boundAdapter;
    public RecyclerView ownerRecyclerView;

    public EntryHolder(View itemView) {
        super(itemView);
    }
}
