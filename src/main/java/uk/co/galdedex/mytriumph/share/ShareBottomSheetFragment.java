/*
 * Shows a bottom-sheet dialog that lists share targets in a three-column grid. newInstance stores
 * the click listener and the target list in plain fields. onCreateView hands the list to a
 * ShareTargetAdapter. Item clicks are forwarded to the stored listener with the clicked position,
 * and that position indexes the same list the caller passed in.
 */
package uk.co.galdedex.mytriumph.share;

import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;
import java.util.List;

import uk.co.galdedex.mytriumph.R;

public class ShareBottomSheetFragment extends BottomSheetDialogFragment {

    private ShareTargetAdapter.OnShareTargetClickListener listener;

    /**
     * Stays null until setShareData runs; onCreateView then shows an empty grid.
     */
    private List<ResolveInfo> shareTargets = null;

    public static ShareBottomSheetFragment newInstance(ShareTargetAdapter.OnShareTargetClickListener listener, List<ResolveInfo> list) {
        ShareBottomSheetFragment sbsFragment = new ShareBottomSheetFragment();
        sbsFragment.setShareData(listener, list);
        return sbsFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_custom_bottom_sheet,
                container, false);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerViewShare);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(getActivity(), R.dimen.share_grid_view));
        // The list is bound once here, but the wrapper reads the listener field at click time. A
        // later setShareData therefore changes who receives clicks but not which targets are
        // shown, and clicks are dropped while the listener is null.
        recyclerView.setAdapter(new ShareTargetAdapter(getActivity(), shareTargets != null ? shareTargets : new ArrayList<ResolveInfo>(), new ShareTargetAdapter.OnShareTargetClickListener() {
            @Override
            public void onShareTargetClick(View v, int position) {
                if (listener != null) listener.onShareTargetClick(v, position);
            }
        }));
        return view;
    }

    public void setShareData(ShareTargetAdapter.OnShareTargetClickListener sListener, List<ResolveInfo> _shareTargets) {
        listener = sListener;
        shareTargets = _shareTargets;
    }

}
