// Thin class: the short name a.q.h_2 for the served androidx.paging.PagedListAdapter (paging 2.1.2).
package a.q;

import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

public abstract class h_2<T, VH extends RecyclerView.ViewHolder> extends PagedListAdapter<T, VH> {
    protected h_2(DiffUtil.ItemCallback<T> diffCallback) {
        super(diffCallback);
    }
}
