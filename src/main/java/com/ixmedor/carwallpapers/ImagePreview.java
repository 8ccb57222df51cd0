/*
 * Shows one wallpaper of a car model at full size and lets the user step through that model's
 * image list by swiping or with two buttons. onCreate sets up the image loader and reads the model
 * and position from the intent. It then loads the chosen image once, and only when that load
 * completes does it start ImagePrefetch and arm the crop button with that bitmap. nextPhoto and
 * previousPhoto move the shared index id, redisplay the image and reset the timer that
 * ImagePrefetch checks between loads. onDestroy stops the prefetch chain so that a later preview
 * can start a new one.
 */
package com.ixmedor.carwallpapers;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ImagePreview extends AppCompatActivity implements View.OnClickListener {

    /**
     * Static, so id and model keep their values across instances; id indexes imageUrl and is the
     * position handed to ImagePrefetch.startPrefetch.
     */
    public static int id;
    public static int model;
    public static String modelToShow;
    TextView tvImageId;
    private ImageView imageView;
    Button button;
    String[] imageUrl;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_preview);

        System.out.println("On Create");

        // Caching in memory and on disk lets displayImage later show images that ImagePrefetch
        // already fetched without downloading them again.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageForEmptyUri(R.drawable.ic_empty)
                .showImageOnFail(R.drawable.ic_error)
                .resetViewBeforeLoading(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(300))
                .build();

        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
                .defaultDisplayImageOptions(options)
                .build();
        // Must run before any ImageLoader call below, including the one ImagePrefetch makes.
        ImageLoader.getInstance().init(config);

        button=(Button)findViewById(R.id.bdocrop);
        imageView = (ImageView) findViewById(R.id.iv_photo);

        // A right swipe goes back and a left swipe goes forward, matching the two buttons.
        imageView.setOnTouchListener(new OnSwipeTouchListener(ImagePreview.this){
            public void onSwipeRight() {
                previousPhoto();

            }
            public void onSwipeLeft() {
                nextPhoto();
            }
        });

        Button bnextphoto= (Button) findViewById(R.id.bnextphoto);
        Button bpreviousphoto= (Button)findViewById(R.id.bpreviousphoto);
        bnextphoto.setOnClickListener(this);
        bpreviousphoto.setOnClickListener(this);

        // Without extras, model and id keep whatever the last preview left in the static fields.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            model = extras.getInt("model");
            modelToShow = extras.getString("modelToShow");

            id = extras.getInt("Extra.IMAGE_POSITION");
        }
        System.out.println("Model:" + model + " , ID:" + id);
        // The length of this array bounds id in nextPhoto and previousPhoto; model also indexes
        // Utils.carManufacturers below.
        imageUrl = Utils.GetImages(model, false);

        Toolbar myToolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(myToolbar);
        if(getSupportActionBar()!=null){
            // The logo is looked up by name, the manufacturer string plus "_actionbar";
            // getIdentifier yields 0 when no such drawable exists.
            getSupportActionBar().setLogo(getResources().getIdentifier(Utils.carManufacturers[model] + "_actionbar", "drawable", getPackageName()));
            getSupportActionBar().setTitle(" Wallpaper Preview");
        }

        tvImageId= (TextView)findViewById(R.id.tvImageNumber);
        // The label is 1-based, so id 0 shows as 1.
        tvImageId.setText(modelToShow +" "+ (id+1));

        // loadImage is used instead of displayImage so that the bitmap comes back to this code,
        // where the crop button can reuse it.
        ImageLoader.getInstance().loadImage(imageUrl[id],new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, final Bitmap loadedImage) {

                imageView.setImageBitmap(loadedImage);
                // Prefetch starts only after the first image arrives, so if this load fails no
                // prefetch runs and the crop button gets no listener.
                ImagePrefetch.startPrefetch(imageUrl,id);

                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String saved = null;
                        try {
                            String path = Environment.getExternalStorageDirectory().toString();
                            System.out.println(path);
                            // The same fixed file under the external storage directory is written
                            // on every press, replacing the previous copy.
                            File file = new File(path, "Android/data/com.ixmedor.carwallpapers/ImageTemp.jpg");
                            System.out.println(file);
                            OutputStream OutStream = new FileOutputStream(file);
                            // The bitmap is written as JPEG at quality 80 before the gallery
                            // insert reads the file back.
                            loadedImage.compress(Bitmap.CompressFormat.JPEG, 80, OutStream);
                            OutStream.flush();

                            // insertImage copies the file into the gallery and uses the file name
                            // as both title and description.
                            saved = MediaStore.Images.Media.insertImage(getContentResolver(), file.getAbsolutePath(), file.getName(), file.getName());
                            OutStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // insertImage gives null when the gallery takes no picture.
                        if (saved == null) {
                            Toast.makeText(ImagePreview.this, "Could not save the picture", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        // The cropping screen opens only after the gallery insert returned a
                        // non-null result.
                        Intent mainintent = new Intent(ImagePreview.this, DoCropping.class);
                        ImagePreview.this.startActivity(mainintent);
                        Utils.showInterstitial();
                    }
                });
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });

        AdView mAdView = (AdView) findViewById(R.id.ad_ImagePreview);
        Utils.loadBannerAd(mAdView);

        if(Utils.shouldShowInterstitial()){
            Utils.showInterstitial();
        }
    }

    private void displayImage(){
        // Uses the default options given to init, so a prefetched image comes from the cache.
        ImageLoader.getInstance().displayImage(imageUrl[id], imageView);
    }

    @Override public void onBackPressed(){
        super.onBackPressed();
        // Stopping the loader drops its pending tasks when the user leaves by the back key.
        ImageLoader.getInstance().stop();
    }

    @Override
    public void onResume(){
        super.onResume();
        ImageLoader.getInstance().resume();
        Analytics.sendView(this, getString(R.string.analytics_ImagePreview));
    }

    @Override public void onDestroy(){
        super.onDestroy();
        // Clearing the prefetch state here lets the next preview start a chain; any chain in
        // flight ends at its next doPrefetch because its list no longer matches.
        ImagePrefetch.stopPrefetch();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bnextphoto:
                nextPhoto();
                break;
            case R.id.bpreviousphoto:
                previousPhoto();
                break;
        }
    }

    public void nextPhoto(){
        // The timer is reset even when the index is already at an end and nothing changes.
        ImagePrefetch.prefetchTimer.reset();
        // The last valid index is imageUrl.length-1, so at the end a toast is shown instead.
        if(id<(imageUrl.length-1)) {
            id+=1;
            tvImageId.setText(modelToShow +" "+(id+1));
            displayImage();
        }
        else
            Toast.makeText(ImagePreview.this, "You have reached the end of Pictures for "+modelToShow+"'s", Toast.LENGTH_SHORT).show();
    }
    public void previousPhoto(){
        ImagePrefetch.prefetchTimer.reset();
        // Index 0 is the first image; below it only the toast appears.
        if(id>0) {
            id-=1;
            tvImageId.setText(modelToShow +" "+(id+1));
            displayImage();
        }
        else
            Toast.makeText(ImagePreview.this, "You have reached the beginning of Pictures for "+modelToShow+"'s", Toast.LENGTH_SHORT).show();
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Utils.OptionsMenu(ImagePreview.this,getLayoutInflater(),item);
        // Returning false after Utils.OptionsMenu handles the item lets normal menu processing
        // continue.
        return false;
    }
}
