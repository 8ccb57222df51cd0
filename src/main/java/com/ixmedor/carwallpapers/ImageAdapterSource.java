/*
 * Reads a make index and display name from the starting intent, puts that make's logo and name on
 * the toolbar, and fills a grid with thumbnail URLs from Utils.GetImages. A tap passes the same
 * two extras, plus the tapped position, on to ImagePreview. The grid's length comes from
 * Utils.numberOfPictures, so the counts must be in before this screen opens.
 */
package com.ixmedor.carwallpapers;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdView;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * The thumbnail grid of the make that MainActivity hands on. A tap opens ImagePreview at that
 * picture.
 */
public class ImageAdapterSource extends AppCompatActivity implements AdapterView.OnItemClickListener {

    /**
     * Index into Utils.carManufacturers and Utils.numberOfPictures.
     */
    int model;
    String modelToShow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.thumbnails);

        // A missing extra falls back to 0, the first make in Utils.carManufacturers.
        model = getIntent().getIntExtra("model", 0);
        modelToShow = getIntent().getStringExtra("modelToShow");

        Toolbar myToolbar = (Toolbar) findViewById(R.id.my_toolbar); setSupportActionBar(myToolbar);
        if (getSupportActionBar() != null){
            // The logo is looked up by name, the make followed by _actionbar (for example
            // acura_actionbar). getIdentifier returns 0 when no such drawable exists.
            getSupportActionBar().setLogo(getResources().getIdentifier(Utils.carManufacturers[model] + "_actionbar", "drawable", getPackageName()));
            getSupportActionBar().setTitle(" " + modelToShow);
        }

        GridView gridView = (GridView) findViewById(R.id.gv_thumbnails);
        // Passing true selects the /thumbs/ URLs; the grid holds one cell per counted picture.
        gridView.setAdapter(new ArrayAdapter<String>(this, R.layout.thumbnail, Utils.GetImages(model, true)) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Each cell's layout is a bare ImageView, so a recycled cell is cast and reused as
                // it is.
                ImageView imageView = (ImageView) (convertView != null ? convertView
                        : getLayoutInflater().inflate(R.layout.thumbnail, parent, false));
                ImageLoader.getInstance().displayImage(getItem(position), imageView);
                return imageView;
            }
        });
        gridView.setOnItemClickListener(this);

        Utils.loadBannerAd((AdView) findViewById(R.id.ad_ImageAdapterSource));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent i = new Intent(this, ImagePreview.class);
        i.putExtra("model", model);
        i.putExtra("modelToShow", modelToShow);
        // The position doubles as the picture index, since GetImages numbers pictures in grid
        // order.
        i.putExtra("Extra.IMAGE_POSITION", position);
        startActivity(i);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.sendView(this, getString(R.string.analytics_ImageAdapterSource));
    }
}
