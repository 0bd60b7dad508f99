/*
 * Lists the picture files of the save folder in onResume, stores them in the static listFile that
 * the adapter and later screens read, and passes a tapped position on through FaceUtils.position.
 */
package net.ralrelio.beautymakeup;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import java.io.File;
import java.io.FileFilter;
import java.util.Arrays;

/**
 * The pictures that the app saved, as a grid; a tap opens them in FaceDisplayImage.
 */
public class FaceGallery_GridActivity extends Activity implements AdapterView.OnItemClickListener {
	public static File[] listFile = new File[0];
	private GridView grid;
	private View empty;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gallery_grid);
		grid = (GridView) findViewById(R.id.grid);
		empty = findViewById(R.id.empty);
		grid.setOnItemClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Read again each time, since FaceDisplayImage may have deleted a picture.
		listFile = new File(FaceUtils.SAVE_FOLDER_NAME).listFiles(new FileFilter() {
			@Override
			public boolean accept(File file) {
				String name = file.getName().toLowerCase();
				return file.isFile() && (name.endsWith(".png") || name.endsWith(".jpg") || name.endsWith(".jpeg"));
			}
		});
		// listFiles gives null when the folder is missing or unreadable; an empty array keeps the
		// adapter's length reads working and shows the empty view.
		if (listFile == null) {
			listFile = new File[0];
		}
		// Sorted by path so that a position names the same file each time the list is read.
		Arrays.sort(listFile);
		empty.setVisibility(listFile.length == 0 ? View.VISIBLE : View.GONE);
		// A new adapter so the grid redraws from the array just read.
		grid.setAdapter(new FaceGallery_Adapter(this));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		FaceUtils.position = position;
		startActivity(new Intent(this, FaceDisplayImage.class));
	}
}
