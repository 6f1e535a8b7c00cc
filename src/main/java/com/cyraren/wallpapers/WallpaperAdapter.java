/*
 * Feeds a RecyclerView with Wallpaper rows showing the uploader, a formatted date, a preview image
 * sized from its aspect ratio and a like toggle saved through WallpaperDAO. The list is held by
 * reference, so the caller can append items and notify the adapter. Binding any of the last ten
 * rows asks the listener for more data. Tapping a row opens DetailActivity with that wallpaper and
 * a shared "cover" transition, which needs the listener to be a Fragment.
 */
package com.cyraren.wallpapers;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyraren.wallpapers.database.WallpaperDAO;
import com.cyraren.wallpapers.model.Wallpaper;
import com.cyraren.wallpapers.utils.ListInteractionsListener;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.iconics.IconicsDrawable;
import com.squareup.picasso.Picasso;

import java.util.List;

import org.joda.time.DateTime;

public class WallpaperAdapter extends RecyclerView.Adapter<WallpaperAdapter.ViewHolder> {

    private List<Wallpaper> mDataSet;

    private ListInteractionsListener listener;

    private WallpaperDAO mWallpaperDAO;

    /**
     * Built once in the constructor and shared by every row, so binding only swaps references.
     */
    private Drawable mLikedDrawable, mDislikedDrawable;

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView mPreview, mLikeButton;
        public TextView mUser, mDate;

        public ViewHolder(View itemView) {
            super(itemView);

            mPreview = (ImageView) itemView.findViewById(R.id.preview_image);
            mLikeButton = (ImageView) itemView.findViewById(R.id.like_button);
            mUser = (TextView) itemView.findViewById(R.id.user);
            mDate = (TextView) itemView.findViewById(R.id.date);

            mLikeButton.setOnClickListener(this);
            itemView.setOnClickListener(this);
        }

        /**
         * One handler serves both the like button and the whole row, told apart by view ID. The
         * like state is read from the DAO rather than from the button, so the toggle always flips
         * the stored state and then updates the icon to match.
         */
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.like_button) {
                Wallpaper wallpaper = mDataSet.get(getAdapterPosition());
                ImageView likeButton = (ImageView) v;
                if (mWallpaperDAO.isLiked(wallpaper)) {
                    mWallpaperDAO.dislike(wallpaper);
                    likeButton.setImageDrawable(mDislikedDrawable);
                } else {
                    mWallpaperDAO.like(wallpaper);
                    likeButton.setImageDrawable(mLikedDrawable);
                }
            } else {
                Intent intent = new Intent(v.getContext(), DetailActivity.class);
                intent.putExtra("wallpaper", mDataSet.get(getAdapterPosition()));

                // The transition overload of startActivity needs API 16; older devices start the
                // activity without an animation.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(((Fragment) WallpaperAdapter.this.listener).getActivity(), v, "cover");
                    v.getContext().startActivity(intent, options.toBundle());
                } else {
                    v.getContext().startActivity(intent);
                }
            }
        }
    }

    public WallpaperAdapter(ListInteractionsListener listener, List<Wallpaper> data) {
        this.listener = listener;
        mDataSet = data;
        mWallpaperDAO = new WallpaperDAO(Application.getContext());

        mLikedDrawable = new IconicsDrawable(Application.getContext(), GoogleMaterial.Icon.gmd_favorite).color(Color.WHITE).sizeDp(24);
        mDislikedDrawable = new IconicsDrawable(Application.getContext(), GoogleMaterial.Icon.gmd_favorite_border).color(Color.WHITE).sizeDp(24);
    }

    @Override
    public WallpaperAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.wallpapers_list_item, parent, false));
    }

    /**
     * Binding runs each time a row scrolls into view, so the end-of-list call can repeat for the
     * same rows; with 50 items it fires for positions 40 to 49, and with fewer than ten items it
     * fires for every row.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (position >= mDataSet.size() - 10) {
            listener.onListEndReached();
        }

        holder.mUser.setText(mDataSet.get(position).getUser());

        DateTime dateTime = new DateTime(mDataSet.get(position).getDate());
        // Day as two digits, full month name, four-digit year, using the default locale for the
        // month name.
        holder.mDate.setText(dateTime.toString("dd MMMM yyyy"));

        DisplayMetrics displaymetrics = holder.mPreview.getContext().getResources().getDisplayMetrics();

        // Sets a minimum height before the image arrives so rows keep their size while loading. In
        // portrait with a width of 1080 and a ratio of 1.5 this gives 720; in landscape the screen
        // height is halved first, so a height of 1080 and a ratio of 1.5 gives 360.
        int finalHeight;
        if (holder.mPreview.getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            finalHeight = (int) (displaymetrics.heightPixels / (2.0 * mDataSet.get(position).getRatio()));
        } else {
            finalHeight = (int) (displaymetrics.widthPixels / mDataSet.get(position).getRatio());
        }

        holder.mPreview.setMinimumHeight(finalHeight);

        // Set on every bind because holders are recycled and would otherwise keep the previous
        // row's icon.
        if (mWallpaperDAO.isLiked(mDataSet.get(position))) {
            holder.mLikeButton.setImageDrawable(mLikedDrawable);
        } else {
            holder.mLikeButton.setImageDrawable(mDislikedDrawable);
        }

        // Loads the small image URL, not the full one, to keep list scrolling light.
        Picasso.with(holder.mPreview.getContext())
                .load(mDataSet.get(position).getSmallUrl())
                .placeholder(null)
                .into(holder.mPreview);
    }

    @Override
    public int getItemCount() {
        return mDataSet.size();
    }
}
