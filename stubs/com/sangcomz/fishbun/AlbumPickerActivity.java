// Stand-in for the unserved FishBun library: lists the pictures folder's images and returns the picked paths.
package com.sangcomz.fishbun;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sangcomz.fishbun.define.Define;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * One row per jpg/jpeg/png file of the public Pictures directory, sorted by name. With a picker
 * count of 1 a tap returns that file at once; with more, taps check rows and a "Done" button
 * returns the checked ones. The result is RESULT_OK with the paths under Define.INTENT_PATH.
 */
public class AlbumPickerActivity extends ListActivity {

    static final String EXTRA_PICKER_COUNT = "com.sangcomz.fishbun.PICKER_COUNT";
    static final String EXTRA_LIMIT_TEXT = "com.sangcomz.fishbun.LIMIT_TEXT";
    static final String EXTRA_NOTHING_TEXT = "com.sangcomz.fishbun.NOTHING_TEXT";

    private final List<File> images = new ArrayList<File>();
    private int pickerCount;
    private String limitText;
    private String nothingText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        pickerCount = Math.max(1, intent.getIntExtra(EXTRA_PICKER_COUNT, 1));
        limitText = textOr(intent.getStringExtra(EXTRA_LIMIT_TEXT), "Limit reached");
        nothingText = textOr(intent.getStringExtra(EXTRA_NOTHING_TEXT), "Nothing selected");

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        if (pickerCount > 1) {
            Button done = new Button(this);
            done.setText("Done");
            done.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finishWithChecked();
                }
            });
            root.addView(done, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        ListView list = new ListView(this);
        list.setId(android.R.id.list);
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        TextView empty = new TextView(this);
        empty.setId(android.R.id.empty);
        empty.setText(nothingText);
        root.addView(empty, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);

        images.addAll(findImages());
        List<String> names = new ArrayList<String>();
        for (File image : images) {
            names.add(image.getName());
        }
        int rowLayout = pickerCount > 1
                ? android.R.layout.simple_list_item_multiple_choice
                : android.R.layout.simple_list_item_1;
        setListAdapter(new ArrayAdapter<String>(this, rowLayout, names));
        if (pickerCount > 1) {
            getListView().setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        }
        if (images.isEmpty()) {
            Toast.makeText(this, nothingText, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        if (pickerCount == 1) {
            ArrayList<String> paths = new ArrayList<String>();
            paths.add(images.get(position).getAbsolutePath());
            finishWith(paths);
        } else if (l.getCheckedItemCount() > pickerCount) {
            l.setItemChecked(position, false);
            Toast.makeText(this, limitText, Toast.LENGTH_SHORT).show();
        }
    }

    private void finishWithChecked() {
        ArrayList<String> paths = new ArrayList<String>();
        SparseBooleanArray checked = getListView().getCheckedItemPositions();
        for (int i = 0; i < images.size(); i++) {
            if (checked != null && checked.get(i)) {
                paths.add(images.get(i).getAbsolutePath());
            }
        }
        if (paths.isEmpty()) {
            Toast.makeText(this, nothingText, Toast.LENGTH_SHORT).show();
            return;
        }
        finishWith(paths);
    }

    private void finishWith(ArrayList<String> paths) {
        Intent data = new Intent();
        data.putStringArrayListExtra(Define.INTENT_PATH, paths);
        setResult(RESULT_OK, data);
        finish();
    }

    private static List<File> findImages() {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File[] files = dir == null ? null : dir.listFiles(new FileFilter() {
            @Override
            public boolean accept(File file) {
                String name = file.getName().toLowerCase(Locale.ROOT);
                return file.isFile()
                        && (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png"));
            }
        });
        if (files == null) {
            return new ArrayList<File>();
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return a.getName().compareTo(b.getName());
            }
        });
        return Arrays.asList(files);
    }

    private static String textOr(String text, String fallback) {
        return text != null ? text : fallback;
    }
}
