/*
 * Feeds a RecyclerView of saved photo and video statuses, mixed with native ad slots. The
 * constructor edits the given list in place and inserts one shared placeholder item whose URI
 * reads "video_ads". bindItem later tells placeholders from media by that URI text and loads an ad
 * into them. Each row's buttons go to a ButtonClickListener built in inflateViewHolder, which
 * opens, shares or deletes the file through intents and dialogs; a delete is reported back through
 * ResultListener. Long-pressing a preview shows the item in a shared dialog, and the next touch
 * release closes it.
 */
package com.galnevan.savestatus;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class HistoryAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<StatusItem> items;
    /**
     * Receives the reload bundle after a confirmed delete; inside HistoryViewHolder this name is
     * shadowed by the holder's own ButtonClickListener field.
     */
    private ResultListener listener;
    /**
     * Rebuilt on every confirmed delete and holds the bundle last sent to listener.
     */
    private Bundle extras;

    /**
     * Rebuilt each time a delete confirmation is shown.
     */
    AlertDialog.Builder dialogBuilder;
    ImageView previewImage;
    VideoView previewVideo;
    Dialog previewDialog;
    /**
     * Public and static, so every HistoryAdapter shares it. Only the constructor reads it, so
     * changing it later leaves lists that were already built as they are.
     */
    public static int adInterval=6;

    /**
     * Mutates and keeps the caller's list rather than copying it, so the caller sees the
     * placeholders too and its indexes shift. Only the first item decides whether ads are added:
     * its URI must contain ".mp4" or ".jpg". An empty list is kept as is.
     */
    public HistoryAdapter(List<StatusItem> items, Context context, ResultListener listener) {
    if(!items.isEmpty()) {
        // Interleave native ad placeholders into the list
        if (items.get(0).getUri().toString().contains(".mp4")||items.get(0).getUri().toString().contains(".jpg")) {
            // One StatusItem instance fills every ad slot. bindItem recognizes it only by the
            // "video_ads" text, for photo lists as well.
            StatusItem statusItem = new StatusItem(Uri.parse("video_ads"));
            // Ads go to index 0 and then to every multiple of adInterval minus one, and the items
            // keep their order. For 12 items, ad_limit is 3, ads land at 0, 5 and 11, and the list
            // grows to 15.
            if (items.size() % adInterval == 0) {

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
                // A short list gets a single ad at the top. For 4 items the order becomes ad,
                // item0, item1, item2, item3.
                if (items.size() < adInterval) {
                    items.add(0, statusItem);

                } else {
                    // Sizes that are not a multiple use the same placement, with the remainder
                    // after the last ad. For 8 items, ad_limit is 2, ads land at 0 and 5, and the
                    // list grows to 10. For 13 items, ads land at 0, 5 and 11, and the list grows
                    // to 16.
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
        this.items = items;
    }else
        this.items = items;
        this.context = context;
        this.listener = listener;
        // Runs after the insertions, so the placeholders are logged along with the media URIs.
        for (int i=0;i<this.items.size();i++)
            Log.e("history:-", ":-" + items.get(i).getUri().toString());
    }

    /**
     * One row that serves both media and ad slots. It holds the media controls, the ad layout and
     * its own NativeAd, and it listens for button clicks, long presses and touches.
     */
    public class HistoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener, View.OnTouchListener {
        public Button openButton;
        public Button shareButton;
        public Button deleteButton;
        public ImageButton playButton;
        public ImageView preview;

        public TextView fileName;
        public LinearLayout rowLayout;
        public NativeAdLayout nativeAdLayout;
        public LinearLayout adContainer;
        public NativeAd nativeAd;
        /**
         * Handler supplied by inflateViewHolder; onClick forwards button taps to it.
         */
        public ButtonClickListener listener;

        @SuppressLint("ClickableViewAccessibility")
        public HistoryViewHolder(View itemView, ButtonClickListener listener) {
            super(itemView);
            this.listener = listener;
            openButton = itemView.findViewById(R.id.open_button);
            shareButton = itemView.findViewById(R.id.share_button);
            deleteButton = itemView.findViewById(R.id.delete_button);
            preview = itemView.findViewById(R.id.preview);
            playButton = itemView.findViewById(R.id.play);
            rowLayout = itemView.findViewById(R.id.hlinear);
            fileName = itemView.findViewById(R.id.file_name);

            // These assign the adapter's fields, not the holder's. Each new holder therefore swaps
            // the preview image, video view and dialog that long presses in every row use.
            previewImage=new ImageView(context);
            previewVideo=new VideoView(context);
            previewDialog=new Dialog(context);

            openButton.setOnClickListener(this);
            deleteButton.setOnClickListener(this);
            shareButton.setOnClickListener(this);
            // The preview and the play button each get a touch listener and a long-press listener.
            // The long press opens the preview dialog and the touch listener closes it when the
            // press ends.
            preview.setOnTouchListener(this);
            playButton.setOnLongClickListener(this);
            preview.setOnLongClickListener(this);
            playButton.setOnTouchListener(this);
            // The title feature has to be requested before the dialog's content is set, and the
            // content is set only later, in onLongClick.
            previewDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            previewDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Each holder owns its NativeAd, so onAdLoaded can match the loaded ad against this
            // field.
            nativeAd = new NativeAd(context, "YOUR_PLACEMENT_ID");

            // Stays hidden until bindItem finds a placeholder at this row's position.
            nativeAdLayout = itemView.findViewById(R.id.native_ad_container1);

        }

        @Override
        public void onClick(View v){
        if (v instanceof Button) {
            listener.onButtonClick((Button) v, getAdapterPosition());
        }
    }

        @Override
        public boolean onLongClick(View v) {
            // A photo's preview opens a still image. A video's preview or play button plays the
            // item as a video.
            if(v.getId()==R.id.preview && !items.get(getAdapterPosition()).getUri().toString().contains(".mp4")) {
                Picasso.get().load(items.get(getAdapterPosition()).getUri()).into(previewImage);
                previewDialog.setContentView(previewImage);
            }
            else {
                previewVideo.setVideoURI(items.get(getAdapterPosition()).getUri());
                previewVideo.start();
                previewDialog.setContentView(previewVideo);
            }
            // The content is set first; the dialog then stays up until onTouch sees the press end.
            previewDialog.show();
            // Returning true marks the long press as handled, so no click follows it.
            return true;
        }

        // Releasing the touch closes the long-press preview
        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View view, MotionEvent e) {
            if (e.getAction() == MotionEvent.ACTION_MOVE || e.getAction() == MotionEvent.ACTION_DOWN) {
                return false;
            } else {
                if (previewDialog.isShowing()) {
                    if (previewDialog != null) {
                        previewDialog.dismiss();
                    }
                    return true;
                }
            }
            return false;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type. RecyclerView reuses holders only within a type, so a
        // holder is only ever rebound to the same position index.
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);

    }


    /**
     * Builds a row and its click handler. viewType is ignored, so every position uses the same
     * layout. The handler looks the item up by the position it is given at click time.
     */
    public HistoryViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layuot_history, parent, false);
        HistoryViewHolder holder = new HistoryViewHolder(v, new ButtonClickListener() {
            @Override
            public void onButtonClick(Button button, int position) {
                // Open picks the MIME type from the file name. A name containing "mp4" anywhere
                // goes to a chooser of video players, and any other name goes to a chooser of
                // image viewers.
                if (button.getId() == R.id.open_button) {
                    File file = new File(items.get(position).getUri().getPath());
                    if (file.getName().contains("mp4")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(items.get(position).getUri(), "video/*");
                        Intent chooser = Intent.createChooser(intent, "Play via");
                        context.startActivity(chooser);

                    } else {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(items.get(position).getUri(), "image/*");
                        Intent chooser = Intent.createChooser(intent, "Open via");
                        context.startActivity(chooser);

                    }
                }
                else if(button.getId() == R.id.share_button) {
                    // Share acts only on names containing ".mp4" or ".jpg"; a file with neither
                    // sends nothing.
                    File file = new File(items.get(position).getUri().getPath());
                    if (file.getName().contains(".mp4")) {

                        Intent share = new Intent(Intent.ACTION_SEND);
                        share.setType("video/mp4");
                        share.putExtra(Intent.EXTRA_STREAM, items.get(position).getUri());
                        Intent shareIntent = Intent.createChooser(share, "Share via");
                        context.startActivity(shareIntent);
                    } else if (file.getName().contains(".jpg")) {

                        Intent share = new Intent(Intent.ACTION_SEND);
                        share.setType("image/jpeg");
                        share.putExtra(Intent.EXTRA_STREAM, items.get(position).getUri());
                        Intent shareIntent = Intent.createChooser(share, "Share via");
                        context.startActivity(shareIntent);
                    }
                }
                else if(button.getId() == R.id.delete_button) {
                    final File file = new File(items.get(position).getUri().getPath());
                    // If the file is already gone, no dialog appears and the list is left
                    // unchanged.
                    if (file.exists()) {
                        dialogBuilder = new AlertDialog.Builder(context);
                        dialogBuilder.setTitle("Delete!");
                        dialogBuilder.setMessage("Want To Delete "+file.getName());

                        dialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (file.delete())
                                    Toast.makeText(context, "Deleted", Toast.LENGTH_SHORT).show();
                                // The item leaves the list even when delete() returns false; only
                                // the toast depends on success.
                                items.remove(position);
                                // The ResultListener is the only party told of the removal. The
                                // bundle carries the "reloadAct1v1ty" marker and the removed
                                // position.
                                extras = new Bundle();
                                extras.putString("image", "reloadAct1v1ty");
                                extras.putInt("position", position);
                                listener.onResult(extras);
                            }
                        });

                        dialogBuilder.show();

                    }
                    // Logged on every delete press, before the user answers and whether or not the
                    // file exists.
                    Log.e("deleted", ":-" + file.getAbsoluteFile());

                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder( final RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns HistoryViewHolder.
        HistoryViewHolder viewHolder = (HistoryViewHolder) holder;
        bindItem(viewHolder, position);
    }
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Three independent checks on the URI text: an ad placeholder, ".jpg" and ".mp4". Each branch
     * only turns its own views visible, and none of them hides any view.
     */
    public void bindItem(final HistoryViewHolder holder, int position) {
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
                    // INVISIBLE rather than GONE keeps the button's space in the layout when the
                    // ad has no call to action.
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

            // loadAd is called only when the NativeAd has not loaded yet, so binding the same
            // holder again does not request a second ad. A failure is caught and only printed.
            try {
                // Request an ad
                if (!holder.nativeAd.isAdLoaded()) {
                    holder.nativeAd.loadAd();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
            if(item.getUri().toString().contains(".jpg")) {
                Log.e("listitemphoto", ":-" + position);
                holder.rowLayout.setVisibility(View.VISIBLE);
                // FileUtils.getFile on the URI string, followed by getName, keeps the text after
                // the last path separator as the shown file name.
                holder.fileName.setText(org.apache.commons.io.FileUtils.getFile(item.getUri().toString()).getName());
                Picasso.get().load(item.getUri()).fit().centerCrop().into(holder.preview);

            }
            if(item.getUri().toString().contains(".mp4")){
                Log.e("listitemvideo", ":-"+ position);
                holder.rowLayout.setVisibility(View.VISIBLE);
                holder.playButton.setVisibility(View.VISIBLE);
                holder.fileName.setText(org.apache.commons.io.FileUtils.getFile(item.getUri().toString()).getName());
                // Video rows load their URI into the preview ImageView through Glide, while photo
                // rows use Picasso.
                Glide.with(context).load(item.getUri()).into(holder.preview);

            }

    }
    @Override
    public int getItemCount() {
        // Counts the ad placeholders too, since they sit in the same list as the media.
        return items.size();
    }
    /**
     * Implemented inside inflateViewHolder. It receives the tapped Button and its adapter position
     * and acts on the button's id.
     */
    public interface ButtonClickListener {
        void onButtonClick(Button button, int position);
    }
}
