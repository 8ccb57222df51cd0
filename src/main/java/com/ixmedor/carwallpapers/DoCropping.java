/*
 * Decodes the JPEG at a fixed path under external storage, shows it, and on the button's click
 * crops a centred region matching the display's width-to-height ratio and hands it to
 * WallpaperManager. The decoded bitmap stays in a field for onClick. If decoding fails, the screen
 * toasts and finishes before the click listener is attached, so onClick never sees a null picture.
 */
package com.ixmedor.carwallpapers;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.io.File;
import java.io.IOException;

/**
 * Shows the picture that ImagePreview saved. Its button sets the centre of it, cut to the
 * screen's proportions, as the wallpaper.
 */
public class DoCropping extends AppCompatActivity implements View.OnClickListener {

    Bitmap picture;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.docropping);
        Toolbar myToolbar = (Toolbar) findViewById(R.id.my_toolbar); setSupportActionBar(myToolbar);
        if (getSupportActionBar() != null){
            getSupportActionBar().setLogo(R.drawable.logo_actionbar);
            getSupportActionBar().setTitle(" Set Wallpaper");
        }

        File file = new File(Environment.getExternalStorageDirectory(), "Android/data/com.ixmedor.carwallpapers/ImageTemp.jpg");
        picture = BitmapFactory.decodeFile(file.getAbsolutePath());
        if (picture == null) {
            Toast.makeText(this, "No saved picture to set as wallpaper", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        ((ImageView) findViewById(R.id.iv_crop)).setImageBitmap(picture);
        findViewById(R.id.b_setwallpaper).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        DisplayMetrics screen = getResources().getDisplayMetrics();
        // This is the widest slice the screen ratio allows at full height, capped at the picture's
        // width. For example, a 1600x900 picture on a 1080x1920 screen gives min(1600,
        // 900*1080/1920 = 506) = 506.
        int width = Math.min(picture.getWidth(), picture.getHeight() * screen.widthPixels / screen.heightPixels);
        // For the same case, min(900, 1600*1920/1080 = 2844) = 900, so a landscape picture keeps
        // its height and loses its sides. Integer division rounds both values down.
        int height = Math.min(picture.getHeight(), picture.getWidth() * screen.heightPixels / screen.widthPixels);
        try {
            // The offsets centre the crop: (1600-506)/2 = 547 from the left and (900-900)/2 = 0
            // from the top.
            WallpaperManager.getInstance(this).setBitmap(Bitmap.createBitmap(picture,
                    (picture.getWidth() - width) / 2, (picture.getHeight() - height) / 2, width, height));
            Toast.makeText(this, "Wallpaper set", Toast.LENGTH_SHORT).show();
            finish();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.sendView(this, getString(R.string.analytics_DoCropping));
    }
}
