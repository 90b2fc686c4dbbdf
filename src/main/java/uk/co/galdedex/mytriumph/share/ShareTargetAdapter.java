/*
 * Turns a list of resolved activities into share-grid cells, each showing the target's label and
 * icon loaded through the PackageManager. Each bind attaches a fresh click handler. That handler
 * reports the cell view and its current adapter position to the listener given at construction.
 */
package uk.co.galdedex.mytriumph.share;

import android.content.Context;
import android.content.pm.ResolveInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import uk.co.galdedex.mytriumph.R;

public class ShareTargetAdapter extends RecyclerView.Adapter<ShareTargetAdapter.ShareTargetViewHolder> {

    /**
     * Used without a null check, so it must be non-null; its indices are the positions reported to
     * the listener.
     */
    private List<ResolveInfo> resolveInfos;

    private OnShareTargetClickListener listener;

    private Context context;

    public ShareTargetAdapter(Context mContext, List<ResolveInfo> _resolveInfos, OnShareTargetClickListener listener) {
        this.resolveInfos = _resolveInfos;
        context = mContext;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(ShareTargetViewHolder holder, int position) {
        ResolveInfo info = resolveInfos.get(position);
        // Label and icon are loaded again on every bind, including rebinds of recycled holders.
        holder.titleView.setText(info.loadLabel(context.getPackageManager()));
        holder.iconView.setImageDrawable(info.loadIcon(context.getPackageManager()));
        holder.bindClickListener(info, listener);
    }

    @Override
    public int getItemCount() {
        return resolveInfos.size();
    }

    @Override
    public ShareTargetViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null parent, the item layout's root layout_ attributes are not applied, and the
        // layout manager supplies default layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_share_view, null);
        return new ShareTargetViewHolder(view);
    }

    public class ShareTargetViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;

        public ImageView iconView;

        public ShareTargetViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.txtShareTitle);
            iconView = itemView.findViewById(R.id.imgShareImage);
            RelativeLayout mainLayout = itemView.findViewById(R.id.rRelativeItemShare);
        }

        public void bindClickListener(ResolveInfo resolveInfo, final OnShareTargetClickListener listener) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, so it follows later moves; it can be
                    // RecyclerView.NO_POSITION (-1) if the item was removed. The listener passed
                    // in must be non-null.
                    listener.onShareTargetClick(v, getAdapterPosition());
                }
            });
        }
    }

    public interface OnShareTargetClickListener {
        void onShareTargetClick(View v, int position);
    }
}
