/*
 * Lets the user pick up to six JPEG images from external storage and returns their file paths to
 * the calling activity. GetImageList queries MediaStore once in onCreate and fills two
 * index-aligned lists: the row maps shown by the adapter, and fileNames with each image's DATA
 * path. A list position therefore selects both. Item clicks toggle a row and record it in the
 * adapter. The finish button maps the checked positions through fileNames into the seletedphoto
 * extra with RESULT_OK, while the back button closes without setting a result.
 */
package com.telsabex.base.uitils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.telsabex.base.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MutiPhotoSelected extends Activity {

	private ListView lvImageList;
	private ImageButton img_back;
	private TextView tv_title;
	private Button bt_finished;
	private String imageID = "imageID";
	private String imageName = "imageName";
	private String imageInfo = "imageInfo";
	/**
	 * The click handler compares against MaxCanSelected-1 because the row just checked is not yet
	 * recorded in the adapter.
	 */
	private static final int MaxCanSelected = 6;
	private MultipleChoiceImageListAdapter mAdapter;
	/**
	 * Filled by GetImageList in the same order as the adapter's data, so index i holds the path of
	 * list row i.
	 */
	private ArrayList<String> fileNames=new ArrayList<String>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.eynb_muti_photo_selected);

		lvImageList = (ListView) findViewById(R.id.lvImageList);
		bt_finished = (Button) findViewById(R.id.bt_finished);
		img_back = (ImageButton) findViewById(R.id.img_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("选择上传的图片");
		img_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MutiPhotoSelected.this.finish();

			}
		});
		bt_finished.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(mAdapter!=null &&  fileNames!=null){
					Intent intent=new Intent();
					// Positions come back in the order they were checked, so the returned paths
					// keep that order; checking rows 4 then 1 puts fileNames.get(4) first.
					int[] id=mAdapter.getCheckItemIds();
					ArrayList<String> valuelist=new ArrayList<String>();
					for(int i=0;i<id.length;i++){
						valuelist.add(fileNames.get(id[i]));
					}
					intent.putStringArrayListExtra("seletedphoto", valuelist);
					MutiPhotoSelected.this.setResult(RESULT_OK,intent);
				}
				MutiPhotoSelected.this.finish();
				
			}
		});
		lvImageList.setItemsCanFocus(false);
		lvImageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position,
					long id) {

				CheckedTextView checkedTextView = (CheckedTextView) view
						.findViewById(R.id.itemChkImageInfo);
				// Toggle first, then test. With six rows already recorded, checking a seventh
				// finds a length of 6, which is more than 5, so the row is unchecked again and the
				// adapter is left unchanged.
				checkedTextView.toggle();
				// the limit only applies when an item is being checked, not unchecked
				if (checkedTextView.isChecked() && mAdapter.getCheckItemIds().length > MaxCanSelected-1) {
					Toast.makeText(MutiPhotoSelected.this, "最多可选["+MaxCanSelected+"]张图片",
							Toast.LENGTH_SHORT).show();
					checkedTextView.setChecked(false);
				}else{
					mAdapter.setCheckItem(position, checkedTextView.isChecked());
				}
			}
		});

		// If building the list throws, the exception is dropped and mAdapter stays null, so the
		// finish button closes without setting a result.
		try {

			String[] from={imageID, imageName, imageInfo};
			mAdapter = new MultipleChoiceImageListAdapter(
					MutiPhotoSelected.this, GetImageList(), R.layout.eynb_muti_photo_selected_item,
					from,
					new int[] { R.id.itemImgImageInfo, R.id.itemChkImageInfo,
							R.id.itemTxtImageInfo });
			lvImageList.setAdapter(mAdapter);

		} catch (Exception e) {

		}
	}

	private ArrayList<Map<String, String>> GetImageList() {

		ArrayList<Map<String, String>> imageList = new ArrayList<Map<String, String>>();
		Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		ContentResolver mContentResolver = MutiPhotoSelected.this
				.getContentResolver();
		// Only rows whose MIME type is image/jpeg are returned, sorted by display name.
		Cursor mCursor = mContentResolver.query(mImageUri, new String[] {
				MediaStore.Images.Media._ID, 
				MediaStore.Images.Media.DISPLAY_NAME,
				MediaStore.Images.Media.DATA,
				MediaStore.Images.Media.SIZE }

		, MediaStore.Images.Media.MIME_TYPE + "=?",
				new String[] { "image/jpeg" }, MediaStore.Images.Media.DISPLAY_NAME);

		imageList.clear();
		if (mCursor != null) {
			mCursor.moveToFirst();
			// Calling moveToNext after the last row leaves the position equal to the count, which
			// ends the loop.
			while (mCursor.getPosition() != mCursor.getCount()) {

				Map<String, String> imageMap = new HashMap<String, String>();
				imageMap.put(imageID, mCursor.getString(mCursor
						.getColumnIndex(MediaStore.Images.Media._ID)));
				imageMap.put(imageName, mCursor.getString(mCursor
						.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME)));
				// Size is shown in whole kilobytes by integer division, with a leading space:
				// 2,560,000 bytes gives " 2500KB".
				imageMap.put(imageInfo,
						" "
								+ mCursor.getLong(mCursor
										.getColumnIndex(MediaStore.Images.Media.SIZE))
								/ 1024 + "KB");

				imageList.add(imageMap);
				fileNames.add(mCursor.getString(mCursor
								.getColumnIndex(MediaStore.Images.Media.DATA)));
				mCursor.moveToNext();
			}
			mCursor.close();
		}

		return imageList;
	}

	/**
	 * Tracks checks itself rather than through the ListView. map gives each position's checked
	 * flag for redrawing rows, and state lists the checked positions in the order they were
	 * checked.
	 */
	class MultipleChoiceImageListAdapter extends SimpleAdapter {

		LayoutInflater mInflater = null;
		private List<? extends Map<String, ?>> mList = null;

		private Map<Integer, Boolean> map = new HashMap<Integer, Boolean>();
		private List<Integer> state;

		public MultipleChoiceImageListAdapter(Context context,
				List<Map<String, String>> data, int resource, String[] from,
				int[] to) {
			super(context, data, resource, from, to);

			mInflater = LayoutInflater.from(context);
			mList = data;
			// Every position starts unchecked, so getView can unbox map.get(position) without
			// meeting a null.
			for (int i = 0; i < data.size(); i++) {
				map.put(i, false);
			}
			state = new ArrayList<Integer>();
		}

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Removes any earlier entry before re-adding, so a position appears in state at most once.
		 * The Integer cast makes remove match by value: removing position 3 from [5, 3] leaves [5]
		 * instead of treating 3 as an index.
		 */
		public void setCheckItem(int position, Boolean isChecked) {
			map.put(position, isChecked);
			if (state.contains(position)) {
				state.remove((Integer) position);
			}
			if (isChecked) {
				state.add(position);
			}
		}

		public int[] getCheckItemIds() {

			int count = state.size();
			int[] ids = new int[count];
			for (int i = 0; i < count; i++) {
				ids[i] = state.get(i);
			}
			return ids;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = mInflater.inflate(
						R.layout.eynb_muti_photo_selected_item, null);
			}

			CheckedTextView checkedTextView = (CheckedTextView) convertView
					.findViewById(R.id.itemChkImageInfo);
			checkedTextView.setChecked(map.get(position));
			checkedTextView.setText((String) mList.get(position).get(imageName));

			TextView textView = (TextView) convertView
					.findViewById(R.id.itemTxtImageInfo);
			textView.setText((String) mList.get(position).get(imageInfo));

			ImageView image = (ImageView) convertView
					.findViewById(R.id.itemImgImageInfo);
			final Bitmap bm = MediaStore.Images.Thumbnails
					.getThumbnail(
							MutiPhotoSelected.this.getContentResolver(),
							Long.parseLong((String) mList.get(position)
									.get(imageID))
							, MediaStore.Images.Thumbnails.MICRO_KIND, null);
			image.setImageBitmap(bm);

			return convertView;
		}
	}

}
