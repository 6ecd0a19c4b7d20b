/*
 * Shows the .mp4 files from a directory passed in the fragment arguments as a vertical list, and
 * offers to open or install WhatsApp when there is nothing to show. onCreateView reads the path
 * and calls loadVideos, which finds the views, sorts the files, wires refresh and the button, and
 * chooses between the list and the empty layout. Each refresh reruns loadVideos from the start,
 * repeating every view lookup and listener registration.
 */
package com.galnevan.savestatus;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class StatusVideoFragment extends Fragment {

    File statusDir;
    View rootView;
    String videoDirPath;
    Context context;
    /**
     * Handed to each MediaAdapter built in loadVideos, so it must be set before onCreateView or a
     * refresh for the adapter to receive it.
     */
    ResultListener adapterListener;
    Button actionButton;
    LinearLayout emptyLayout;
    ImageView backgroundImage;
    SwipeRefreshLayout swipeRefresh;
    /**
     * Reset before each non-empty listing so a refresh does not keep the previous result.
     */
    Boolean hasVideos = false;

    /**
     * Sets adapter listener.
     *
     * @param adapterListener the adapter listener
     */
    public void setAdapterListener(ResultListener adapterListener) {
        this.adapterListener = adapterListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_video, container, false);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The "url" key carries a file-system directory path, which loadVideos turns into a
            // File.
            videoDirPath = bundle.getString("url");
        }
        loadVideos();
        return rootView;
    }

    private void loadVideos() {

        actionButton = rootView.findViewById(R.id.whtsbtn);
        emptyLayout = rootView.findViewById(R.id.whtslout);
        backgroundImage = rootView.findViewById(R.id.whtsbg);

        Log.d("url",":-"+videoDirPath);
        context = this.getActivity();
        statusDir = new File(videoDirPath);
        // listFiles gives null when the path is not a readable directory, and statusFiles is only
        // read in the branch where the directory exists. The comparator orders files by
        // last-modified time in its default order, and the adapter keeps that order.
        File[] statusFiles= new org.apache.commons.io.comparator.LastModifiedFileComparator().sort(statusDir.listFiles());
        RecyclerView recyclerView = rootView.findViewById(R.id.videoR);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        swipeRefresh = rootView.findViewById(R.id.swipeContainerw);

        // A refresh runs the whole load synchronously, replacing both listeners, so the spinner
        // stops only after the new adapter is set.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadVideos();
                swipeRefresh.setRefreshing(false);
            }
        });

        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label decides the action: the exact text "Go to Whatsapp" launches the app,
                // and any other text, such as the down_whts string set when the package is
                // missing, opens the store listing.
                if (actionButton.getText().toString().equals("Go to Whatsapp")) {

                    if (StatusVideoFragment.this.getActivity() != null) {
                        launchApp(StatusVideoFragment.this.getActivity(), "com.whatsapp");
                    }

                } else {
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.whatsapp"));
                    try {
                        startActivity(i);
                    } catch (ActivityNotFoundException exception) {
                        // No app handles the market: scheme, so the same listing is opened as a
                        // web page.
                        i = new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id=com.whatsapp"));
                        startActivity(i);
                    }
                }
            }
        });

        // A reload starts with the empty layout hidden again. A missing directory leaves the list
        // empty with no message unless the package is also absent.
        emptyLayout.setVisibility(View.GONE);
        if (statusDir.exists() && statusDir.isDirectory()) {

            if (statusFiles.length == 0) {
                // Clears any adapter from an earlier load so stale items do not remain.
                recyclerView.setAdapter(null);

                if (isAppInstalled("com.whatsapp")) {

                    Toast.makeText(context, "No status available!", Toast.LENGTH_SHORT).show();

                    emptyLayout.setVisibility(View.VISIBLE);
                } else {

                    Toast.makeText(context, "Whatsapp not exist", Toast.LENGTH_SHORT).show();
                    actionButton.setText(R.string.down_whts);
                    emptyLayout.setVisibility(View.VISIBLE);
                }
            } else {

                List<StatusItem> videoItems = new ArrayList<>();
                hasVideos = false;
                for (File statusFile : statusFiles) {
                    Log.d("name", ":-" + statusFile.getName());
                    // contains matches .mp4 anywhere in the name, so "clip.mp4" and "clip.mp4.tmp"
                    // both pass while "photo.jpg" is skipped.
                    if (statusFile.getName().contains(".mp4")) {
                        Log.d("call", "yes:-" + statusFile.getAbsoluteFile().toString());
                        hasVideos=true;
                        videoItems.add(new StatusItem(Uri.parse("file:" + statusFile.getAbsoluteFile().toString())));
                    }
                }

                MediaAdapter videoAdapter = new MediaAdapter(videoItems, context,adapterListener);
                recyclerView.setAdapter(videoAdapter);
                recyclerView.setLayoutManager(new LinearLayoutManager(context));

                // If files exist but none is a video, the empty layout appears only when the app
                // is installed; otherwise just the empty list remains.
                if (!hasVideos && isAppInstalled("com.whatsapp")) {
                    Toast.makeText(context, "No status available!", Toast.LENGTH_SHORT).show();
                    emptyLayout.setVisibility(View.VISIBLE);
                }
            }
        } else {
            if (!isAppInstalled("com.whatsapp")) {
                Toast.makeText(context, "Whatsapp not exist", Toast.LENGTH_SHORT).show();
                actionButton.setText(R.string.down_whts);
                emptyLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    public boolean isAppInstalled(String packageName) {
        // Returns false when getContext() gives null, as well as when the package is unknown.
        if (this.getContext() != null) {
            PackageManager pm = this.getContext().getPackageManager();
            boolean installed = false;
            try {
                // getPackageInfo throws NameNotFoundException for an unknown package, which is how
                // absence is detected; the returned info is unused.
                pm.getPackageInfo(packageName, PackageManager.GET_META_DATA);
                installed = true;
            } catch (PackageManager.NameNotFoundException e) {
                installed = false;
            }
            return installed;
        }
        return false;
    }

    /**
     * Launch app boolean.
     *
     * @param context     the context
     * @param packageName the package name
     * @return the boolean
     */
    public static boolean launchApp(Context context , String packageName) {
        PackageManager manager = context.getPackageManager();
        try {
            Intent intent = manager.getLaunchIntentForPackage(packageName);
            // getLaunchIntentForPackage gives null when the package is absent or has no launchable
            // activity, so false is returned without starting anything.
            if (intent == null) {
                return false;
            }
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }

    }
}
