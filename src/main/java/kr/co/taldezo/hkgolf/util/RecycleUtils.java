package kr.co.taldezo.hkgolf.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

/**
 * Lets go of what a view tree holds (images, backgrounds and child views) so that a closing
 * screen leaves its bitmaps to the collector.
 */
public class RecycleUtils {

	public static void recursiveRecycle(View root) {
		// A null root, or a null child reached by recursion, is ignored.
		if (root == null) return;

		root.setBackgroundDrawable(null);
		if (root instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) root;
			// Children are walked before removeAllViews, since getChildAt finds nothing after
			// removal.
			for (int i = 0; i < group.getChildCount(); i++) {
				recursiveRecycle(group.getChildAt(i));
			}
			// An AdapterView does not allow its children to be removed; its adapter owns them.
			if (!(root instanceof AdapterView)) group.removeAllViews();
		}
		// Clearing the drawable drops the image view's hold on its bitmap.
		if (root instanceof ImageView) {
			((ImageView) root).setImageDrawable(null);
		}
	}
}
