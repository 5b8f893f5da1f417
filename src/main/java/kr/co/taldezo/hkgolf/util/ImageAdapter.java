/*
 * Adapter that hands a Gallery one ImageView per drawable in the list passed in, which it keeps as
 * the same object. recycle() frees each bitmap, empties that list and tells the gallery that the
 * data changed.
 */
package kr.co.taldezo.hkgolf.util;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * Gallery adapter showing one picture per drawable; recycle() frees their bitmaps.
 */
public class ImageAdapter extends BaseAdapter {

	private Context cContext;
	private ArrayList<Drawable> arrImages;

	public ImageAdapter(Context context, ArrayList<Drawable> images) {
		cContext = context;
		arrImages = images;
	}

	public int getCount() {
		return arrImages.size();
	}

	public Object getItem(int position) {
		return arrImages.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// A non-null convertView is a view this adapter built earlier; when it is null, a new view
		// is made that fills the gallery and scales its picture to fit inside.
		ImageView imageView = (ImageView) convertView;
		if (imageView == null) {
			imageView = new ImageView(cContext);
			imageView.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		}
		// The drawable is set on every call, so a reused view never keeps the picture it held
		// before.
		imageView.setImageDrawable(arrImages.get(position));
		return imageView;
	}

	public void recycle() {
		for (Drawable drawable : arrImages) {
			// Only a BitmapDrawable that still holds a bitmap has one to recycle; other drawables
			// are left as they are.
			if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
				((BitmapDrawable) drawable).getBitmap().recycle();
			}
		}
		// Clearing the list also empties the caller's list, since it is the same object.
		// notifyDataSetChanged then makes the gallery read the count again, which is now zero, so
		// no recycled bitmap is drawn.
		arrImages.clear();
		notifyDataSetChanged();
	}
}
