package cn.finalteam.galleryfinal;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for GalleryFinal's gallery screen (library not served): a plain list of the image files
 * in the device's picture folders (DCIM and Pictures, with their subfolders), newest first. A
 * single pick answers the tapped photo; a multi pick ticks up to its most photos, then 确定
 * answers them. Back answers onHanlderDimiss.
 */
public class PhotoPickActivity extends Activity {
    static final String EXTRA_REQUEST_CODE = "requestCode";
    /** The most photos of a multi pick; 0 for a single pick. */
    static final String EXTRA_MAX_SIZE = "maxSize";

    private final List<File> photos = new ArrayList<>();
    private int requestCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestCode = getIntent().getIntExtra(EXTRA_REQUEST_CODE, 0);
        final int maxSize = getIntent().getIntExtra(EXTRA_MAX_SIZE, 0);
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM));
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
        Collections.sort(photos, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        List<String> names = new ArrayList<>();
        for (File photo : photos) {
            names.add(photo.getName());
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView empty = new TextView(this);
        empty.setId(android.R.id.empty);
        empty.setText("没有可选的图片");
        root.addView(empty);
        final ListView list = new ListView(this);
        list.setId(android.R.id.list);
        list.setEmptyView(empty);
        // Each row is only the file's name with no picture, while GalleryFinal's own gallery draws
        // every photo through the ImageLoader given in its settings.
        list.setAdapter(new ArrayAdapter<>(this, maxSize == 0 ? android.R.layout.simple_list_item_1
                : android.R.layout.simple_list_item_multiple_choice, names));
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        if (maxSize == 0) {
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    answer(Collections.singletonList(photos.get(position)));
                }
            });
        } else {
            list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (list.getCheckedItemCount() > maxSize) {
                        list.setItemChecked(position, false);
                    }
                }
            });
            Button confirm = new Button(this);
            confirm.setId(android.R.id.button1);
            confirm.setText("确定");
            confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    List<File> chosen = new ArrayList<>();
                    SparseBooleanArray checked = list.getCheckedItemPositions();
                    for (int i = 0; i < photos.size(); i++) {
                        if (checked.get(i)) {
                            chosen.add(photos.get(i));
                        }
                    }
                    if (!chosen.isEmpty()) {
                        answer(chosen);
                    }
                }
            });
            root.addView(confirm);
        }
        setContentView(root);
    }

    private void collect(File folder) {
        File[] files = folder.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                collect(file);
            } else if (file.getName().toLowerCase().matches(".*\\.(jpe?g|png|gif|bmp|webp)")) {
                photos.add(file);
            }
        }
    }

    private void answer(List<File> chosen) {
        List<PhotoInfo> result = new ArrayList<>();
        for (File file : chosen) {
            PhotoInfo photo = new PhotoInfo();
            photo.setPhotoPath(file.getPath());
            result.add(photo);
        }
        finish();
        GalleryFinal.galleryCallback.onHanlderSuccess(requestCode, result);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        GalleryFinal.galleryCallback.onHanlderDimiss(requestCode);
    }
}
