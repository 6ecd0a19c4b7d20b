/*
 * Lists the ".jpg" files of a status folder in a two-column staggered grid. onCreateView reads the
 * folder path from the "url" argument and calls loadImages. loadImages sorts the folder's files by
 * modification time, wraps each image as a file: URI in a StatusItem, and hands the list with the
 * listener to a new MediaAdapter. Pull-to-refresh runs loadImages again, and the listener set
 * through setListener is passed to each adapter as it is built.
 */
package com.galnevan.savestatus;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class StatusImageListFragment extends Fragment {

    File statusDir;
    Context context;
    String folderUrl;
    ResultListener listener;
    SwipeRefreshLayout swipeRefresh;
    View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
      rootView= inflater.inflate(R.layout.fragment_image, container, false);
        Bundle b = this.getArguments();
        if (b != null) {
            // Without arguments folderUrl stays null, and loadImages builds its File from it
            // unchanged.
            folderUrl = b.getString("url");
        }
        loadImages();
        return rootView;
    }
    public void setListener(ResultListener listener){
        this.listener=listener;
    }
    private void loadImages(){
        Log.d("url",":-"+folderUrl);
        context=getActivity();
        statusDir=new File(folderUrl);
        // Commons IO sorts in ascending order of last-modified time, so the oldest file comes
        // first in the grid.
        File[] files = new org.apache.commons.io.comparator.LastModifiedFileComparator().sort(statusDir.listFiles());
        RecyclerView recyclerView=(RecyclerView)rootView.findViewById(R.id.imageR);
        recyclerView.setHasFixedSize(true);
        StaggeredGridLayoutManager mStaggeredLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mStaggeredLayoutManager);
        swipeRefresh = (SwipeRefreshLayout)rootView.findViewById(R.id.swipeContainerwp);
        // Each refresh calls loadImages again, which sets this listener again and builds a new
        // adapter. The spinner is stopped right after, because the reload runs synchronously.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadImages();
                swipeRefresh.setRefreshing(false);
            }
        });

        // A missing folder shows "Whatsapp not exist". An empty folder shows "No status
        // available!" and clears the adapter, so a refresh drops files that are gone.
        if(statusDir.exists() && statusDir.isDirectory())
        {
            if(files.length==0){
                recyclerView.setAdapter(null);
                Toast.makeText(context,"No status available!",Toast.LENGTH_SHORT).show();
            }
            else
            {
                List<StatusItem> statusItemList= new ArrayList<>();

                for (File file : files)
                {
                    Log.d("name",":-"+file.getName());
                    // This is a substring check, so a name such as "a.jpg.tmp" is also listed. The
                    // "file:" prefix is the form SecoandaryActivity strips off before saving.
                    if(file.getName().contains(".jpg")){
                        Log.d("call","yes:-"+file.getAbsoluteFile().toString());
                        statusItemList.add(new StatusItem(Uri.parse("file:"+file.getAbsoluteFile().toString())));
                    }
                }

                // The listener is passed on to the adapter, which reports taps back to the hosting
                // activity's onResult.
                MediaAdapter adapter=new MediaAdapter(statusItemList,context,listener);
                recyclerView.setAdapter(adapter);
                recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));

            }
        }
        else {
            Toast.makeText(context,"Whatsapp not exist",Toast.LENGTH_SHORT).show();

        }



    }

}
