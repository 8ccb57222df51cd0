/*
 * Shows the start screen, a set of brand buttons that each open the wallpaper gallery for one
 * brand. onCreate sets the layout and toolbar, and on API 23 and up asks for storage write
 * permission. It then wires every button to onClick through LoadXml, configures the shared
 * ImageLoader singleton and starts ads and the more-apps download through Utils. onClick maps the
 * pressed button to a brand index and display name and puts both in an Intent for
 * ImageAdapterSource. It starts that Intent at once, or hands it to Utils.getImageCount while the
 * picture counts are still unfilled. Pressing back leaves this screen and opens MoreApps.
 */
package com.ixmedor.carwallpapers;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

/**
 * The activity is itself the click listener for all its brand buttons, so one onClick serves every
 * button by comparing the clicked view with the fields below.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * One field per brand button, filled by LoadXml after setContentView; onClick identifies the
     * pressed button by comparing references against these fields, so each must hold the view
     * found in the current layout.
     */
    ImageButton ibacura;
    ImageButton ibalfaromeo;
    ImageButton ibariel;
    ImageButton ibastonmartin;
    ImageButton ibaudi;
    ImageButton ibbentley;
    ImageButton ibbmw;
    ImageButton ibbugatti;
    ImageButton ibcadillac;
    ImageButton ibchevrolet;
    ImageButton ibcitroen;
    ImageButton ibdodge;
    ImageButton ibferrari;
    ImageButton ibfiat;
    ImageButton ibford;
    ImageButton ibhonda;
    ImageButton ibhyundai;
    ImageButton ibinfiniti;
    ImageButton ibjaguar;
    ImageButton ibkoenigsegg;
    ImageButton iblamborghini;
    ImageButton iblexus;
    ImageButton iblotus;
    ImageButton ibmaserati;
    ImageButton ibmazda;
    ImageButton ibmercedes;
    ImageButton ibmg;
    ImageButton ibmitsubishi;
    ImageButton ibnissan;
    ImageButton ibopel;
    ImageButton ibpegani;
    ImageButton ibpeugeot;
    ImageButton ibpontiac;
    ImageButton ibporsche;
    ImageButton ibrenault;
    ImageButton ibrollsroyce;
    ImageButton ibsaab;
    ImageButton ibseat;
    ImageButton ibsubaru;
    ImageButton ibsuzuki;
    ImageButton ibtoyota;
    ImageButton ibtriumph;
    ImageButton ibvolvo;
    ImageButton ibvw;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Get the number of images for each category
        Utils.getImageCount(this, null);

        // The layout has to be set before any findViewById call, including the toolbar lookup and
        // the button lookups in LoadXml, or those lookups would return null.
        setContentView(R.layout.activity_main);
        // Installing the toolbar as the support action bar is what lets getSupportActionBar below
        // return it; the null check skips the logo and title if no action bar is available.
        Toolbar myToolbar = (Toolbar) findViewById(R.id.my_toolbar); setSupportActionBar(myToolbar);

        // *********** set image and title in actionbar *********************
        if (getSupportActionBar() != null){
            getSupportActionBar().setLogo(R.drawable.logo_actionbar);
            getSupportActionBar().setTitle(" Car Wallpapers");
        }

        /////////////////////////////////////////////////////////////////
        //// Ask for write permissions to SDCARD for API 23 or higher
        /////////////////////////////////////////////////////////////////
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            // Reached only above LOLLIPOP_MR1 (API 22), that is from API 23 on, where write access
            // is a runtime permission; below that it is granted at install, so no dialog appears.
            if (!canWriteToExternalStorage(this)) {
                // The dialog is not cancelable, so it can only be closed with OK, and OK always
                // goes on to the system permission request.
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                // set dialog message
                alertDialogBuilder.setMessage("to save your selected Wallpaper to device").setTitle("Please allow Permission")
                        .setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Request code 1000 must match the case in
                                // onRequestPermissionsResult, which closes this activity if the
                                // permission is refused.
                                ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1000);
                            }
                        });
                // create alert dialog and show it
                alertDialogBuilder.create().show();
            }
        }

        // Must follow setContentView because it looks the buttons up in the inflated layout; an id
        // missing from the layout would make the matching setOnClickListener call throw a
        // NullPointerException.
        LoadXml(); // Get button references and set click listeners

        // Initialize Image Loader
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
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

        // The default options cache images in memory and on disk, show placeholder drawables for
        // an empty URI or a failed load, scale exactly, decode as RGB_565 (2 bytes per pixel
        // instead of 4 for ARGB_8888) and fade in over 300 ms. The configuration is built from the
        // application context rather than from this activity.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
                .defaultDisplayImageOptions(defaultOptions)
                .build();

        // init has to run before the cache clearing below, because the clear calls act on the
        // caches this configuration sets up.
        ImageLoader.getInstance().init(config);

        // Clear Image loading cash when activity opens
        ImageLoader imageLoader = ImageLoader.getInstance();
        // Both caches are emptied every time this activity is created, so images shown afterwards
        // are fetched again rather than taken from an earlier session.
        imageLoader.clearDiskCache();
        imageLoader.clearMemoryCache();

        //Initialize Banner Ad
        Utils.loadBannerAd((AdView) findViewById(R.id.ad_MainActivity));

        // Initialize Interstitial Ad
        Utils.loadInterstitialAd(this);

        // Download MoreApps list
        Utils.tryDownloadMoreApps(this);

    }


    /**
     * Looks up each brand button by id and registers this activity as its listener. The fields
     * follow the same alphabetical order as the indices in onClick, from Acura at 0 to VW at 43.
     */
    private void LoadXml() {

        ibacura = (ImageButton) findViewById(R.id.ib_acura);
        ibalfaromeo = (ImageButton) findViewById(R.id.ib_alfaromeo);
        ibariel = (ImageButton) findViewById(R.id.ib_ariel);
        ibastonmartin = (ImageButton) findViewById(R.id.ib_astonmartin);
        ibaudi = (ImageButton) findViewById(R.id.ib_audi);
        ibbentley = (ImageButton) findViewById(R.id.ib_bentley);
        ibbmw = (ImageButton) findViewById(R.id.ib_bmw);
        ibbugatti = (ImageButton) findViewById(R.id.ib_bugatti);
        ibcadillac = (ImageButton) findViewById(R.id.ib_cadillac);
        ibchevrolet = (ImageButton) findViewById(R.id.ib_chevrolet);
        ibcitroen = (ImageButton) findViewById(R.id.ib_citroen);
        ibdodge = (ImageButton) findViewById(R.id.ib_dodge);
        ibferrari = (ImageButton) findViewById(R.id.ib_ferrari);
        ibfiat = (ImageButton) findViewById(R.id.ib_fiat);
        ibford = (ImageButton) findViewById(R.id.ib_ford);
        ibhonda = (ImageButton) findViewById(R.id.ib_honda);
        ibhyundai = (ImageButton) findViewById(R.id.ib_hyundai);
        ibinfiniti = (ImageButton) findViewById(R.id.ib_infiniti);
        ibjaguar = (ImageButton) findViewById(R.id.ib_jaguar);
        ibkoenigsegg = (ImageButton) findViewById(R.id.ib_koenigsegg);
        iblamborghini = (ImageButton) findViewById(R.id.ib_lamborghini);
        iblexus = (ImageButton) findViewById(R.id.ib_lexus);
        iblotus = (ImageButton) findViewById(R.id.ib_lotus);
        ibmaserati = (ImageButton) findViewById(R.id.ib_maserati);
        ibmazda = (ImageButton) findViewById(R.id.ib_mazda);
        ibmercedes = (ImageButton) findViewById(R.id.ib_mercedes);
        ibmg = (ImageButton) findViewById(R.id.ib_mg);
        ibmitsubishi = (ImageButton) findViewById(R.id.ib_mitsubishi);
        ibnissan = (ImageButton) findViewById(R.id.ib_nissan);
        ibopel = (ImageButton) findViewById(R.id.ib_opel);
        ibpegani = (ImageButton) findViewById(R.id.ib_pegani);
        ibpeugeot = (ImageButton) findViewById(R.id.ib_peugeot);
        ibpontiac = (ImageButton) findViewById(R.id.ib_pontiac);
        ibporsche = (ImageButton) findViewById(R.id.ib_porsche);
        ibrenault = (ImageButton) findViewById(R.id.ib_renault);
        ibrollsroyce = (ImageButton) findViewById(R.id.ib_rollsroyce);
        ibsaab = (ImageButton) findViewById(R.id.ib_saab);
        ibseat = (ImageButton) findViewById(R.id.ib_seat);
        ibsubaru = (ImageButton) findViewById(R.id.ib_subaru);
        ibsuzuki = (ImageButton) findViewById(R.id.ib_suzuki);
        ibtoyota = (ImageButton) findViewById(R.id.ib_toyota);
        ibtriumph = (ImageButton) findViewById(R.id.ib_triumph);
        ibvolvo = (ImageButton) findViewById(R.id.ib_volvo);
        ibvw = (ImageButton) findViewById(R.id.ib_vw);

        // Every button shares this activity as its listener, so a button left out here would never
        // reach onClick.
        ibacura.setOnClickListener(this);
        ibalfaromeo.setOnClickListener(this);
        ibariel.setOnClickListener(this);
        ibastonmartin.setOnClickListener(this);
        ibaudi.setOnClickListener(this);
        ibbentley.setOnClickListener(this);
        ibbmw.setOnClickListener(this);
        ibbugatti.setOnClickListener(this);
        ibcadillac.setOnClickListener(this);
        ibchevrolet.setOnClickListener(this);
        ibcitroen.setOnClickListener(this);
        ibdodge.setOnClickListener(this);
        ibferrari.setOnClickListener(this);
        ibfiat.setOnClickListener(this);
        ibford.setOnClickListener(this);
        ibhonda.setOnClickListener(this);
        ibhyundai.setOnClickListener(this);
        ibinfiniti.setOnClickListener(this);
        ibjaguar.setOnClickListener(this);
        ibkoenigsegg.setOnClickListener(this);
        iblamborghini.setOnClickListener(this);
        iblexus.setOnClickListener(this);
        iblotus.setOnClickListener(this);
        ibmaserati.setOnClickListener(this);
        ibmazda.setOnClickListener(this);
        ibmercedes.setOnClickListener(this);
        ibmg.setOnClickListener(this);
        ibmitsubishi.setOnClickListener(this);
        ibnissan.setOnClickListener(this);
        ibopel.setOnClickListener(this);
        ibpegani.setOnClickListener(this);
        ibpeugeot.setOnClickListener(this);
        ibpontiac.setOnClickListener(this);
        ibporsche.setOnClickListener(this);
        ibrenault.setOnClickListener(this);
        ibrollsroyce.setOnClickListener(this);
        ibsaab.setOnClickListener(this);
        ibseat.setOnClickListener(this);
        ibsubaru.setOnClickListener(this);
        ibsuzuki.setOnClickListener(this);
        ibtoyota.setOnClickListener(this);
        ibtriumph.setOnClickListener(this);
        ibvolvo.setOnClickListener(this);
        ibvw.setOnClickListener(this);

    }

    //Handle all buttons actions
    @Override
    public void onClick(View v) {

        // One Intent for ImageAdapterSource is built per click and carries the brand index under
        // "model" and the display name under "modelToShow".
        Intent i = new Intent(this, ImageAdapterSource.class);
        // Defaults to 0, so a view that matches no button is sent as model 0 with no modelToShow
        // extra.
        int model = 0;
        // Prints the raw view id to standard output, which Android routes to logcat.
        System.out.println(v.getId());
        // Views are matched by reference against the fields set in LoadXml. The index chosen is
        // what ImageAdapterSource receives: for example, the Ferrari button gives model 12 and the
        // name "Ferrari".
        if (v.equals(ibacura)) {
            i.putExtra("modelToShow", "Acura");
            model = 0;
        } else if (v.equals(ibalfaromeo)) {
            model = 1;
            i.putExtra("modelToShow", "Alfa Romeo");
        } else if (v.equals(ibariel)) {
            model = 2;
            i.putExtra("modelToShow", "Ariel");
        }else if (v.equals(ibastonmartin)) {
            model = 3;
            i.putExtra("modelToShow", "Aston Martin");
        } else if (v.equals(ibaudi)) {
            model = 4;
            i.putExtra("modelToShow", "Audi");
        } else if (v.equals(ibbentley)) {
            model = 5;
            i.putExtra("modelToShow", "Bentley");
        } else if (v.equals(ibbmw)) {
            model = 6;
            i.putExtra("modelToShow", "BMW");
        } else if (v.equals(ibbugatti)) {
            model = 7;
            i.putExtra("modelToShow", "Bugatti");
        } else if (v.equals(ibcadillac)) {
            model = 8;
            i.putExtra("modelToShow", "Cadillac");
        }else if (v.equals(ibchevrolet)) {
            model = 9;
            i.putExtra("modelToShow", "Chevrolet");
        } else if (v.equals(ibcitroen)) {
            model = 10;
            i.putExtra("modelToShow", "Citroen");
        } else if (v.equals(ibdodge)) {
            model = 11;
            i.putExtra("modelToShow", "Dodge");
        } else if (v.equals(ibferrari)) {
            model = 12;
            i.putExtra("modelToShow", "Ferrari");
        } else if (v.equals(ibfiat)) {
            model = 13;
            i.putExtra("modelToShow", "Fiat");
        } else if (v.equals(ibford)) {
            model = 14;
            i.putExtra("modelToShow", "Ford");
        } else if (v.equals(ibhonda)) {
            model = 15;
            i.putExtra("modelToShow", "Honda");
        } else if (v.equals(ibhyundai)) {
            model = 16;
            i.putExtra("modelToShow", "Hyundai");
        } else if (v.equals(ibinfiniti)) {
            model = 17;
            i.putExtra("modelToShow", "Infiniti");
        } else if (v.equals(ibjaguar)) {
            model = 18;
            i.putExtra("modelToShow", "Jaguar");
        } else if (v.equals(ibkoenigsegg)) {
            model = 19;
            i.putExtra("modelToShow", "Koenigsegg");
        }  else if (v.equals(iblamborghini)) {
            model = 20;
            i.putExtra("modelToShow", "Lamborghini");
        }  else if (v.equals(iblexus)) {
            model = 21;
            i.putExtra("modelToShow", "Lexus");
        } else if (v.equals(iblotus)) {
            model = 22;
            i.putExtra("modelToShow", "Lotus");
        }  else if (v.equals(ibmaserati)) {
            model = 23;
            i.putExtra("modelToShow", "Maserati");
        }  else if (v.equals(ibmazda)) {
            model = 24;
            i.putExtra("modelToShow", "Mazda");
        }  else if (v.equals(ibmercedes)) {
            model = 25;
            i.putExtra("modelToShow", "Mercedes");
        }  else if (v.equals(ibmg)) {
            model = 26;
            i.putExtra("modelToShow", "MG");
        } else if (v.equals(ibmitsubishi)) {
            model = 27;
            i.putExtra("modelToShow", "Mitsubishi");
        } else if (v.equals(ibnissan)) {
            model = 28;
            i.putExtra("modelToShow", "Nissan");
        } else if (v.equals(ibopel)) {
            model = 29;
            i.putExtra("modelToShow", "Opel");
        } else if (v.equals(ibpegani)) {
            // The field and id are spelled ibpegani and ib_pegani, while the name sent with index
            // 30 is "Pagani".
            model = 30;
            i.putExtra("modelToShow", "Pagani");
        }  else if (v.equals(ibpeugeot)) {
            model = 31;
            i.putExtra("modelToShow", "Peugeot");
        } else if (v.equals(ibpontiac)) {
            model = 32;
            i.putExtra("modelToShow", "Pontiac");
        } else if (v.equals(ibporsche)) {
            model = 33;
            i.putExtra("modelToShow", "Porsche");
        } else if (v.equals(ibrenault)) {
            model = 34;
            i.putExtra("modelToShow", "Renault");
        } else if (v.equals(ibrollsroyce)) {
            model = 35;
            i.putExtra("modelToShow", "Rolls Royce");
        }else if (v.equals(ibsaab)) {
            model = 36;
            i.putExtra("modelToShow", "Saab");
        }else if (v.equals(ibseat)) {
            model = 37;
            i.putExtra("modelToShow", "Seat");
        } else if (v.equals(ibsubaru)) {
            model = 38;
            i.putExtra("modelToShow", "Subaru");
        }  else if (v.equals(ibsuzuki)) {
            model = 39;
            i.putExtra("modelToShow", "Suzuki");
        }  else if (v.equals(ibtoyota)) {
            model = 40;
            i.putExtra("modelToShow", "Toyota");
        }  else if (v.equals(ibtriumph)) {
            model = 41;
            i.putExtra("modelToShow", "Triumph");
        }  else if (v.equals(ibvolvo)) {
            model = 42;
            i.putExtra("modelToShow", "Volvo");
        }  else if (v.equals(ibvw)) {
            model = 43;
            i.putExtra("modelToShow", "VW");
        }
        // Put after the chain so the index is always present, even when no branch matched.
        i.putExtra("model",model);
        // The analytics event carries the index as text, for example "30" for the Pagani button,
        // not the brand name.
        Analytics.sendEvent(this, "select",String.valueOf(model));

        // if the image count is not loaded yet, fetch it and then open the next activity
        if(Utils.numberOfPictures[0] == 0){
            // Only entry 0 is tested, so a nonzero count for the first brand is taken to mean all
            // counts are loaded. Unlike the null passed in onCreate, the prepared Intent is handed
            // to getImageCount here.
            Utils.showLoadingIndicator(this);
            Utils.getImageCount(this,i);
        }else{
            // The counts are already in place, so the gallery opens straight away.
            startActivity(i);
        }

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        // Returning true makes the inflated menu appear.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Menu handling is delegated to Utils.OptionsMenu together with this activity's layout
        // inflater; returning false reports the selection as unhandled, so the framework carries
        // on with its normal processing.
        Utils.OptionsMenu(this, getLayoutInflater(),item);
        return false;
    }

    @Override
    public void onBackPressed() {
        // The default back handling finishes this activity first. MoreApps is then started, so
        // backing out of the start screen lands on the app list instead of leaving straight away.
        super.onBackPressed();
        Intent i = new Intent(this, MoreApps.class);
        startActivity(i);
    }

    /**
     * Check if the app has Write permissions to external storage
     */
    private static boolean canWriteToExternalStorage(Context context) {
        // Any result other than PERMISSION_GRANTED gives false, which makes onCreate show the
        // permission dialog.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sends a screen view on every resume, not only on create, so each return to this screen
        // is counted again.
        Analytics.sendView(this, getString(R.string.analytics_MainActivity));
    }

    // Handle permission request
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Only request code 1000, the storage request sent from the dialog in onCreate, is
        // handled; any other code does nothing.
        switch (requestCode) {
            case 1000: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) { //permission denied
                    // An empty or denied result ends the activity after the toast; a granted
                    // result needs no action here.
                    Toast.makeText(this, "This App Requires Storage Permission for saving selected Wallpaper to your device", Toast.LENGTH_LONG).show();
                    finish();
                }
            }
        }
    }
}
