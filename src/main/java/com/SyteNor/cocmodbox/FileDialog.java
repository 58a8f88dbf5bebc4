/*
 * Lets the user browse folders in a list and pick a file, handing its path back to the caller.
 * onCreate opens the folder named by the START_PATH extra, or the root when it is absent.
 * showFolder rebuilds the rows list and the adapter for each folder, keeping the two
 * index-aligned, because onListItemClick looks up the tapped file by position. A tap on a folder
 * or on the parent row browses there; a tap on a file finishes with RESULT_OK and the path in
 * RESULT_PATH.
 */
package com.SyteNor.cocmodbox;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import br.com.ralrorix.android.filechooser.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FileDialog extends ListActivity {

	// the files behind the rows, in the order they are shown
	private List<File> rows = new ArrayList<File>();

	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		String start = getIntent().getStringExtra("START_PATH");
		showFolder(new File(start == null ? "/" : start));

	}

	private void showFolder(File dir) {
		setTitle(getString(R.string.currentDir, dir.getPath()));
		rows.clear();
		List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();

		if (dir.getParentFile() != null) {
			rows.add(dir.getParentFile());
			items.add(row(R.drawable.back32, "..", getString(R.string.parentDirectory)));
		}

		File[] files = dir.listFiles();
		// listFiles gives null when dir cannot be listed, so such a folder shows only its parent
		// row instead of throwing.
		if (files == null) {
			files = new File[0];
		}
		Arrays.sort(files);

		// Two passes over the sorted array put all folders first and files after; a folder a and a
		// file b.csv show as .., a, b.csv.
		for (File f : files) {
			if (f.isDirectory()) {
				rows.add(f);
				items.add(row(R.drawable.folder, f.getName(), getString(R.string.folder)));
			}
		}

		for (File f : files) {
			if (!f.isDirectory()) {
				rows.add(f);
				items.add(row(R.drawable.whitepage32, f.getName(), getString(R.string.fileSize, f.length())));
			}
		}

		setListAdapter(new SimpleAdapter(this, items, R.layout.file_view, new String[] { "icon", "name", "info" },
				new int[] { R.id.img1, R.id.TextView01, R.id.TextView02 }));
	}

	private Map<String, Object> row(int icon, String name, String info) {
		Map<String, Object> item = new HashMap<String, Object>();
		item.put("icon", icon);
		item.put("name", name);
		item.put("info", info);
		return item;
	}

	protected void onListItemClick(ListView l, View v, int position, long id) {
		// Position indexes rows directly, and row 0 is the parent whenever one exists.
		File file = rows.get(position);

		if (file.isDirectory()) {
			showFolder(file);
		}

		else {
			setResult(RESULT_OK, new Intent().putExtra("RESULT_PATH", file.getPath()));
			finish();
		}
	}

}
