/*
 * Reads the wallpaper from the starting intent, shows its author and loads its regular-size image
 * with Picasso. Each tap on download hands the full-size URL to the system DownloadManager and
 * records the id it returns. The activity takes no other input and keeps no state of its own
 * beyond that shared set.
 */
package com.cyraren.wallpapers;

import android.app.DownloadManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyraren.wallpapers.model.Wallpaper;
import com.squareup.picasso.Picasso;

/**
 * Shows one wallpaper, passed in the extra "wallpaper", and downloads it into Pictures. The
 * download's id goes into Application.getDownloads(), where MainActivity's receiver finds it.
 */
public class DetailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);

        // The starting intent must carry this extra; the tests build the activity from the very
        // intent MainActivity fires for a row.
        final Wallpaper wallpaper = (Wallpaper) getIntent().getSerializableExtra("wallpaper");

        ((TextView) findViewById(R.id.user)).setText(wallpaper.getUser());
        Picasso.with(this)
                .load(wallpaper.getRegularUrl())
                .into((ImageView) findViewById(R.id.image));

        findViewById(R.id.download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(wallpaper.getFullUrl()));
                // The saved file is named after the wallpaper id, e.g. wallpaper wp01 becomes
                // Pictures/wp01.jpg.
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_PICTURES, wallpaper.getId() + ".jpg");
                DownloadManager manager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
                // enqueue returns the id that the later completion broadcast carries. Keeping it
                // lets MainActivity's receiver tell this app's downloads from others: in
                // MainActivityTest a broadcast for id + 1 brings no snackbar.
                Application.getDownloads().add(manager.enqueue(request));
            }
        });
    }
}
