/*
 * Shows a grid of HRMS modules, one cell per HrmsDashboardModel, each with that model's image and
 * name. The hosting context is also the click target: the constructor casts it to
 * onItemClickEvent, and every tap on a cell calls onGridItemClick with a position taken from that
 * cell. The list is read directly on each bind and count, so the grid follows whatever the caller
 * later puts in it once the adapter is notified.
 */
package com.draterio.smart_crms.adapters.hrms;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draterio.smart_crms.R;
import com.draterio.smart_crms.model.hrms.HrmsDashboardModel;

import java.util.List;

public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ViewHolder> {

    public Integer[] mThumbIds =
            {
                    R.drawable.activity,
                    R.drawable.activity,
                    R.drawable.activity,
                    R.drawable.activity,
                    R.drawable.activity
            };
    public String[] mModuleName =
            {
                    "LEAVE",
                    "EXPENSE",
                    "SALARY",
                    "HOLIDAY LIST",
                    "Profile"
            };
    private final int[] colorsActive;
    private Context context;
    private List<String> lGridItems;
    private String profile;
    private List<HrmsDashboardModel> lHrmsModulesNames;
    private List<Integer> lHrmsModuleImages, lHrmsModuleColors;
    private int lastPosition = -1;
    private onItemClickEvent mListener;

    public ImageAdapter(Context context, List<HrmsDashboardModel> lHrmsModulesNames) {
        this.mThumbIds = mThumbIds;
        this.context = context;
        this.lHrmsModulesNames = lHrmsModulesNames;
        this.lHrmsModuleImages = lHrmsModuleImages;
        this.lHrmsModuleColors = lHrmsModuleColors;
        this.colorsActive = context.getResources().getIntArray(R.array.array_dot_active);
        // The context passed in has to implement onItemClickEvent; otherwise this cast throws
        // ClassCastException and the adapter is never created.
        mListener = (onItemClickEvent) context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.row_grid_item, null);
        ViewHolder gridViewHolder = new ViewHolder(v);
        return gridViewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        profile = "";
        // CENTER_CROP scales the image to fill the view and crops the overflow, so icons of
        // different shapes fill their cells evenly.
        holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Every pass reads the entry at position, not at i, so each pass sets the same image and
        // name and the cell ends up showing the entry at position.
        for (int i = 0; i < lHrmsModulesNames.size(); i++) {
            holder.imageView.setImageResource(lHrmsModulesNames.get(position).getImages());
            holder.tvMouleName.setText(lHrmsModulesNames.get(position).getStrNames());
            holder.imageView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public long getItemId(int position) {
        return Long.parseLong(lHrmsModulesNames.get(position).getStrNames());
    }

    @Override
    public int getItemCount() {
        return lHrmsModulesNames.size();

    }

    public interface onItemClickEvent {
        void onGridItemClick(int postion);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageView;
        private LinearLayout llGrid;
        private TextView tvMouleName;

        ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.ivRow);
            llGrid = itemView.findViewById(R.id.llGrid);
            tvMouleName = itemView.findViewById(R.id.tvMouleName);
            // One anonymous listener per holder; it reads getAdapterPosition at click time, so it
            // stays correct after the holder is rebound to another cell.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Positions 1 and up report themselves. Position 0 and NO_POSITION
                    // report 0.
                    if (getAdapterPosition() >= 2) {
                        // From position 2 up the current position is passed on directly, so the
                        // fourth cell reports 3.
                        mListener.onGridItemClick(getAdapterPosition());
                    } else if (getAdapterPosition() == 1) {
                        mListener.onGridItemClick(1);
                    } else {
                        mListener.onGridItemClick(0);
                    }

                }
            });
        }
    }
}
