/*
 * Shows one status file full screen. onCreateView inflates the layout and binds a PhotoView and a
 * VideoView, onActivityCreated reads the file URI from the "image" argument, and onResume picks a
 * view by the URI's extension. A ".jpg" URI is loaded into the PhotoView by Picasso, and an ".mp4"
 * URI plays in the VideoView with media controls. Each view is made visible only when its
 * extension matches.
 */
package com.galnevan.savestatus;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.MediaController;
import android.widget.VideoView;

import com.github.chrisbanes.photoview.PhotoView;
import com.squareup.picasso.Picasso;

public class FullscreenMediaFragment extends Fragment {

    View rootView;
    PhotoView photoView;
    VideoView videoView;
    String mediaUrl;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView= inflater.inflate(R.layout.fragment_full, container, false);
        Log.d("test", "onCreate called");
        bindViews();
        return rootView;
    }
    /**
     * Both views are looked up inside rootView, so this must run after the layout has been
     * inflated.
     */
    private void bindViews(){
        photoView=(PhotoView)rootView.findViewById(R.id.fimg);
        videoView=(VideoView)rootView.findViewById(R.id.vvp);
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle b = this.getArguments();
        // mediaUrl must be set before onResume() runs, because onResume() calls contains on it.
        if (b != null) {
            mediaUrl = b.getString("image");

        }

    }

    @Override
    public void onResume(){
        super.onResume();
        Log.d("test", "onResume called");
        // These are substring checks, not suffix checks, and they do not exclude each other. A URI
        // containing both ".jpg" and ".mp4" would fill both views.
        if (mediaUrl.contains(".jpg")) {
            photoView.setVisibility(View.VISIBLE);
            Picasso.get().load(Uri.parse(mediaUrl)).into(photoView);

        }
        if (mediaUrl.contains(".mp4")) {

                videoView.setVisibility(View.VISIBLE);
                videoView.setVideoURI(Uri.parse(mediaUrl));
                // The controller is created for the host activity, so play, pause and seek
                // controls attach to the video as it starts.
                videoView.setMediaController(new MediaController(getActivity()));
                videoView.start();


        }
    }

}
