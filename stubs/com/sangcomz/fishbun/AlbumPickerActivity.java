// Stand-in for the unserved FishBun library: lists the pictures folder's images and returns the picked path.
package com.sangcomz.fishbun;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.sangcomz.fishbun.define.Define;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * One row per jpg/jpeg/png file of the public Pictures directory, sorted by name; a tap returns
 * RESULT_OK with that file's path under Define.INTENT_PATH.
 */
public class AlbumPickerActivity extends ListActivity {

    static final String EXTRA_NOTHING_TEXT = "com.sangcomz.fishbun.NOTHING_TEXT";

    private File[] images;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads only image files directly in the public Pictures folder, unlike FishBun, which
        // gathers albums from the media store.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        images = dir.listFiles(new FileFilter() {
            @Override
            public boolean accept(File file) {
                String name = file.getName().toLowerCase(Locale.ROOT);
                return file.isFile() && (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png"));
            }
        });
        if (images == null) {
            images = new File[0];
        }
        Arrays.sort(images);
        List<String> names = new ArrayList<String>();
        for (File image : images) {
            names.add(image.getName());
        }
        setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
        if (images.length == 0) {
            String nothing = getIntent().getStringExtra(EXTRA_NOTHING_TEXT);
            Toast.makeText(this, nothing != null ? nothing : "Nothing selected", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        ArrayList<String> paths = new ArrayList<String>();
        // One tap returns one path at once; FishBun lets several be picked and confirmed.
        paths.add(images[position].getAbsolutePath());
        Intent data = new Intent();
        data.putStringArrayListExtra(Define.INTENT_PATH, paths);
        setResult(RESULT_OK, data);
        finish();
    }
}
