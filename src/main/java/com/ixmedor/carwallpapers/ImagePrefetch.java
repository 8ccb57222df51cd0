package com.ixmedor.carwallpapers;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

/**
 * All state is static and shared by every preview. prefetchRunning stops startPrefetch from
 * opening a second chain until stopPrefetch clears it. A chain goes on only while its list is
 * prefetchUrls, so stopPrefetch also ends a load in flight or a task that has just been created.
 */
class ImagePrefetch {
    private static boolean prefetchRunning=false;
    private static AsyncTask<String,Integer,String> prefetch;
    private static volatile List<String> prefetchUrls;

    static Stopwatch prefetchTimer=new Stopwatch();

    static void startPrefetch(final String[] imageUrl, final int id){
        if(!prefetchTimer.running) {
            prefetchTimer.start();
        }
        // Only stopPrefetch clears this flag. Until then, repeated calls only restart the timer if
        // it has stopped.
        if(!prefetchRunning) {
            startPrefetchOfImages(imageUrl,id);
            prefetchRunning = true;
        }
    }

    static void stopPrefetch(){
        prefetchTimer.stop();
        if(prefetch!=null) {
            // cancel(true) interrupts the 2 s sleep, so the waiting task ends without calling
            // doPrefetch again.
            prefetch.cancel(true);
        }
        prefetchUrls=null;
        prefetchRunning=false;
    }

    private static void startPrefetchOfImages(final String[] imageUrl, int id) {
        List<Integer> links=new ArrayList<>();
        int upperBound=imageUrl.length-1;
        int lowerBound=0;
        // Alternate between images after and before the current one
        for (int i=id+1;i<=upperBound;i++){
            links.add(i);
            // temp mirrors i around id. For id=2 among 6 images the list becomes 3, 1, 4, 0, 5.
            // Indexes below 0 are skipped.
            int temp=id+(id-i);
            if(temp>=lowerBound){
                links.add(temp);
            }
        }
        int size=links.size();
        // When the loop left images below id out, this counts down from upperBound-size-1, the
        // highest of them. For id=3 among 4 images the list becomes 2, 1, 0.
        if((upperBound+1)-size>lowerBound){
            for (int i=0;i<=upperBound-size-1;i++){
                links.add(upperBound-size-1-i);
            }
        }
        System.out.println(links.toString());
        final List<String> urls=new ArrayList<>();
        for (int i=0;i<links.size();i++) {
            urls.add(imageUrl[links.get(i)]);
        }
        prefetchUrls=urls;
        doPrefetch(urls);
    }

    private static  void doPrefetch(final List<String> urls){
        if(urls!=prefetchUrls)
            return;
        System.out.println("doPrefetch called "+prefetchTimer.getElapsedTimeSecs()+" "+urls.size());
        // Loading goes ahead only while the timer reads 4 s or less, and the navigation methods
        // reset it. Past that, a task waits 2 s and checks again with the same list.
        if(prefetchTimer.getElapsedTimeSecs()>4)
            prefetch= new PrefetchOperation(urls).execute();
        else {
            if (urls.size() > 0) {
                ImageLoader.getInstance().loadImage(urls.get(0), new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        System.out.println(imageUri+" Finished loading.");
                        // Removing the finished URI makes the next call load the following one. A
                        // failed or cancelled load calls nothing further, so the chain ends there.
                        urls.remove(imageUri);
                        doPrefetch(urls);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                });
            }
        }
    }

    private static class PrefetchOperation extends AsyncTask<String, Integer, String> {
        List<String> urls;

        PrefetchOperation(List<String> urls){
            this.urls=urls;
        }
        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... arg0) {
            // This only logs. The sleep below still runs.
            if(isCancelled()){
                Thread.dumpStack();
            }
            try {
                Thread.sleep(2000);
                System.out.println("check");
                doPrefetch(urls);
            } catch (InterruptedException ie) {
                System.out.println("thread stopped");
            }
            return "thread Completed";
        }

        @Override
        protected void onProgressUpdate(Integer... values) {

        }

        @Override
        protected void onPostExecute(String result) {

        }
    }
}
