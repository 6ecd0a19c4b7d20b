/*
 * Feeds a RecyclerView of status thumbnails, photos and videos, with native ad slots mixed in. The
 * constructor edits the given list in place and inserts a shared "video_ads" placeholder at
 * intervals of 5 for videos or 7 for photos; the first item decides which rule applies. bindItem
 * loads an ad into placeholder rows and a Picasso or Glide thumbnail into media rows. A tap on a
 * thumbnail reaches the ResultListener as a Bundle that holds the item's URI string.
 */
package com.galnevan.savestatus;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class MediaAdapter extends RecyclerView.Adapter{
    private Context context;
    private List<StatusItem> items;
    private Bundle extras;
    /**
     * Receives a bundle with the tapped item's URI string.
     */
    private ResultListener listener;
    /**
     * Applies only to video lists; photo lists use a fixed 7. Only the constructor reads it.
     */
    public static int adInterval = 5;


    /**
     * Mutates and keeps the caller's list rather than copying it. An empty list gets no
     * placeholders.
     */
    public MediaAdapter(List<StatusItem> items, Context context, ResultListener listener) {
if(!items.isEmpty()) {
    // Interleave native ad placeholders into the video list
    if (items.get(0).getUri().toString().contains(".mp4")) {
        // A single placeholder instance fills every slot.
        StatusItem statusItem = new StatusItem(Uri.parse("video_ads"));
        if (items.size() % adInterval == 0) {

            // Ads go to index 0 and then to every multiple of adInterval minus one, and the items
            // keep their order. For 10 videos, ad_limit is 3 and ads land at 0, 4 and 9.
            int ad_limit = (items.size() / adInterval) + 1;
            for (int i = 0; i < (ad_limit); i++) {

                if (i != 0) {
                    // Inserting at the slot moves the items from there on down one place.
                    items.add((i * adInterval) - 1, statusItem);
                } else {
                    items.add((i * adInterval), statusItem);
                }
            }

        } else {
            // A short list gets a single ad at the top. For 3 videos the order becomes ad, item0,
            // item1, item2.
            if (items.size() < adInterval) {
                items.add(0, statusItem);

            } else {
                // Sizes that are not a multiple use the same placement. For 7 videos, ad_limit is
                // 2 and ads land at 0 and 4, giving 9 rows.
                int ad_limit = (items.size() / adInterval) + 1;
                for (int i = 0; i < (ad_limit); i++) {

                    if (i != 0) {
                        items.add((i * adInterval) - 1, statusItem);
                    } else {
                        items.add((i * adInterval), statusItem);
                    }
                }
            }
        }
    }

    // Photo lists get an ad slot every 7 items
    if (items.get(0).getUri().toString().contains(".jpg")) {
        // Reached only when index 0 is not already the placeholder, whose URI has no ".jpg". A
        // list that got video ads above therefore gets none here.
        StatusItem statusItem = new StatusItem(Uri.parse("video_ads"));
        if (items.size() % 7 == 0) {

            // For 14 photos, ad_limit is 3, ads land at 0, 6 and 13, and the list grows to 17.
            int ad_limit = (items.size() / 7) + 1;
            for (int i = 0; i < (ad_limit); i++) {

                if (i != 0) {
                    items.add((i * 7) - 1, statusItem);
                } else {
                    items.add((i * 7), statusItem);
                }
            }

        } else {
            // Fewer than 7 photos get one ad at the top, ahead of the photos.
            if (items.size() < 7) {
                items.add(0, statusItem);

            } else {
                // For 10 photos, ad_limit is 2 and ads land at 0 and 6.
                int ad_limit = (items.size() / 7) + 1;
                for (int i = 0; i < (ad_limit); i++) {

                    if (i != 0) {
                        items.add((i * 7) - 1, statusItem);
                    } else {
                        items.add((i * 7), statusItem);
                    }
                }
            }
        }
    }

    this.items = items;
}else
    this.items = items;
        this.context = context;
        this.listener = listener;
        // Runs after the insertions, so the placeholders are logged too.
        for (int i=0;i<this.items.size();i++)
            Log.e("lister", ":-" + this.items.get(i).getUri().toString());
    }

    /**
     * One cell that serves either a media item or an ad slot. videoView is an ImageView that shows
     * the video's thumbnail inside frame.
     */
    public class MediaViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView imageView,videoView;
        public ImageClickListener listener;
        public FrameLayout frame;
        public ImageButton thumbButton;
        public NativeAdLayout nativeAdLayout;
        public LinearLayout adContainer;
        public NativeAd nativeAd;


        public MediaViewHolder(View itemView, ImageClickListener listener) {
            super(itemView);
            this.listener = listener;
            thumbButton = itemView.findViewById(R.id.timg);
            imageView = itemView.findViewById(R.id.img);
            videoView = itemView.findViewById(R.id.vv);

            frame=itemView.findViewById(R.id.ft);
            imageView.setOnClickListener(this);
            thumbButton.setOnClickListener(this);
            // Each holder owns its NativeAd, so onAdLoaded can match the loaded ad to this holder.
            nativeAd = new NativeAd(context, "YOUR_PLACEMENT_ID");
            nativeAdLayout = itemView.findViewById(R.id.native_ad_container);
        }

        @Override
        public void onClick(View v) {
            // ImageButton extends ImageView, so taps on both imageView and thumbButton pass this
            // check and reach the listener.
            if (v instanceof ImageView) {
                listener.onItemClick((ImageView) v, getAdapterPosition());
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a holder is only ever rebound to the same
        // position index.
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MediaViewHolder viewHolder = (MediaViewHolder) holder;
        bindItem(viewHolder, position);

    }
    /**
     * viewType is ignored, so every row uses the same layout.
     */
    public MediaViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.listlay, parent, false);
        MediaViewHolder holder = new MediaViewHolder(v, new ImageClickListener() {
            @Override
            public void onItemClick(ImageView imageView, int position) {
// Both branches send the same bundle: the tapped item's URI string under "image".
if(items.get(position).getUri().toString().contains(".jpg")) {
    extras = new Bundle();
    extras.putString("image", items.get(position).getUri().toString());

    listener.onResult(extras);
}
else
{
    extras = new Bundle();
    extras.putString("image", items.get(position).getUri().toString());
    listener.onResult(extras);
}

            }
        });
        return holder;
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
    /**
     * Independent URI checks decide what to show. Ad rows get the native ad, ".jpg" rows the photo
     * and ".mp4" rows the framed thumbnail. Views are only made visible, never hidden.
     */
    public void bindItem(final MediaViewHolder holder, int position) {
        final StatusItem item = items.get(position);
        if (item.getUri().toString().contains("video_ads") || item.getUri().toString().contains("image_ads")) {

            Log.e("listitem", ":-" + position);
            holder.nativeAdLayout.setVisibility(View.VISIBLE);
            // A new listener replaces the old one on each bind. The ad view is built only when the
            // load finishes.
            holder.nativeAd.setAdListener(new NativeAdListener() {

                @Override
                public void onMediaDownloaded(Ad ad) {
                    // Native ad finished downloading all assets
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // Native ad failed to load
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Only handle the ad that belongs to this holder
                    if (holder.nativeAd == null || holder.nativeAd != ad) {
                        return;
                    }
                    if (holder.nativeAd.isAdInvalidated()) {
                        return;
                    }
                    // Unregister last ad
                    holder.nativeAd.unregisterView();
                    // Add the Ad view into the ad container.
                    LayoutInflater inflater = LayoutInflater.from(context);
                    // Inflate the Ad view.
                    holder.adContainer = (LinearLayout) inflater.inflate(R.layout.view_native_ad, holder.nativeAdLayout, false);
                    holder.nativeAdLayout.addView(holder.adContainer);

                    // Create native UI using the ad metadata.
                    AdIconView nativeAdIcon = holder.adContainer.findViewById(R.id.native_ad_icon);
                    TextView nativeAdTitle = holder.adContainer.findViewById(R.id.native_ad_title);
                    MediaView nativeAdMedia = holder.adContainer.findViewById(R.id.native_ad_media);
                    TextView nativeAdSocialContext = holder.adContainer.findViewById(R.id.native_ad_social_context);
                    TextView nativeAdBody = holder.adContainer.findViewById(R.id.native_ad_body);
                    TextView sponsoredLabel = holder.adContainer.findViewById(R.id.native_ad_sponsored_label);
                    Button nativeAdCallToAction = holder.adContainer.findViewById(R.id.native_ad_call_to_action);

                    // Set the Text.
                    nativeAdTitle.setText(holder.nativeAd.getAdvertiserName());
                    nativeAdBody.setText(holder.nativeAd.getAdBodyText());
                    nativeAdSocialContext.setText(holder.nativeAd.getAdSocialContext());
                    // INVISIBLE keeps the button's space in the layout when the ad has no call to
                    // action.
                    nativeAdCallToAction.setVisibility(holder.nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                    nativeAdCallToAction.setText(holder.nativeAd.getAdCallToAction());
                    sponsoredLabel.setText(holder.nativeAd.getSponsoredTranslation());

                    // Create a list of clickable views
                    List<View> clickableViews = new ArrayList<>();
                    clickableViews.add(nativeAdTitle);
                    clickableViews.add(nativeAdCallToAction);

                    // Register the Title and CTA button to listen for clicks.
                    holder.nativeAd.registerViewForInteraction(
                            holder.adContainer,
                            nativeAdMedia,
                            nativeAdIcon,
                            clickableViews);

                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Native ad clicked
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Native ad impression
                }
            });

            // Requests an ad only once per NativeAd; a failure is caught and only printed.
            try {
                // Request an ad
                if (!holder.nativeAd.isAdLoaded()) {
                    holder.nativeAd.loadAd();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (item.getUri().toString().contains(".jpg")) {
            Log.e("listitemphoto", ":-" + position);
            holder.imageView.setVisibility(View.VISIBLE);
            Picasso.get().load(item.getUri()).fit().centerCrop().into(holder.imageView);

        }
        if (item.getUri().toString().contains(".mp4")) {
            Log.e("listitemvideo", ":-" + position);
            holder.frame.setVisibility(View.VISIBLE);
            holder.videoView.setVisibility(View.VISIBLE);
            // Glide loads the video URI into the thumbnail ImageView.
            Glide.with(context).load(item.getUri()).into(holder.videoView);

        }

    }
    @Override
    public int getItemCount() {
        // Counts the ad placeholders along with the media.
        return items.size();
    }

    /**
     * Implemented in inflateViewHolder. It gets the tapped ImageView and its adapter position.
     */
    public interface ImageClickListener {
        void onItemClick(ImageView itemImage, int position);
    }
}
