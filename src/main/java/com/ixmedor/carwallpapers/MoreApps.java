/*
 * Lists other apps from the data Utils downloads and opens the store page of the one that is
 * tapped. onCreate asks Utils to fetch the list. If Utils.moreAppsDownloaded is set, it turns each
 * row of Utils.moreApps, with the image path at the same index, into a ListViewItem for
 * CustomMoreAppsLVAdapter; if not, it shows a network toast and closes. onItemClick reads the
 * package name from the row at the tapped position.
 */
package com.ixmedor.carwallpapers;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

public class MoreApps extends AppCompatActivity implements AdapterView.OnItemClickListener{

    ListView lv;
    CustomMoreAppsLVAdapter adapter;
    List<ListViewItem> items ;

    /**
     * Holds one row's display text; Price is stored already formatted for display.
     */
    class ListViewItem {
        public String
                ThumbnailResource,
                Title,
                Price,
                SubTitle;
    }

    // Actions to perform on create
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.moreapps);
        // *********** set toolbar *********************
        Toolbar myToolbar = (Toolbar) findViewById(R.id.my_toolbar); setSupportActionBar(myToolbar);
        if (getSupportActionBar() != null){
            getSupportActionBar().setLogo(R.drawable.logo_actionbar);
            getSupportActionBar().setTitle(" More of my Apps");
        }

        // Downloading MoreApps list
        Utils.tryDownloadMoreApps(this);

        // Continue if the list was downloaded, else toast network error and close activity
        if(Utils.moreAppsDownloaded) {
            //Initialize Banner Ad
            Utils.loadBannerAd((AdView) findViewById(R.id.ad_MoreApps));

            // The list and its rows are built only after a successful download, so lv, items and
            // adapter stay null otherwise.
            lv = (ListView) findViewById(R.id.lVMoreApps);
            items = new ArrayList<>();

            System.out.println(Utils.moreAppsImagePaths.toString());

            // Filling the MoreApps list data
            for (int i = 0; i < Utils.moreApps.size(); i++) {
                // The loop index is copied into a final local because the anonymous subclass below
                // can capture only effectively final variables; its instance initializer fills the
                // fields.
                final int finalI = i;
                items.add(new ListViewItem() {
                    {
                        ThumbnailResource = Utils.moreAppsImagePaths.get(finalI);
                        // Each row is read by position: 0 is the title, 1 the subtitle, 2 the
                        // price and 3 the package name used in onItemClick.
                        Title = Utils.moreApps.get(finalI).get(0);
                        SubTitle = Utils.moreApps.get(finalI).get(1);
                        String price = Utils.moreApps.get(finalI).get(2);
                        // A price of exactly "0" shows as Free; any other string gets a dollar
                        // sign, so "1.99" becomes "$1.99".
                        if (price.equals("0")) {
                            Price = "Free";
                        } else {
                            Price = "$" + price;
                        }
                    }
                });
            }

            adapter = new CustomMoreAppsLVAdapter(this, items);
            lv.setAdapter(adapter);
            lv.setOnItemClickListener(this);
        }else{
            Toast.makeText(this, "No internet Connection!", Toast.LENGTH_SHORT).show();
            finish();
        }

    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // ListView Clicked item index
        System.out.println(position);

        // Analytics
        Analytics.sendEvent(this, "moreApps", Utils.moreApps.get(position).get(0));

        // Appid in position 3 in each row which starts from zero in ArrayList
        String APP_PNAME = Utils.moreApps.get(position).get(3);
        try {
            // Tries the store app's market link first; if no activity can handle it, the catch
            // opens the same listing as a web link.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + APP_PNAME)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + APP_PNAME)));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sends a screen view on every resume.
        Analytics.sendView(this, getString(R.string.analytics_MoreApps));
    }
}
