package net.ralrelio.beautymakeup;

import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * Pages over ready-made image views, one page each. A page's view shows the picture file named by
 * its tag while the page exists.
 */
public class FaceImagePagerAdapter extends PagerAdapter {
	private final List<ImageView> images;

	public FaceImagePagerAdapter(List<ImageView> images) {
		this.images = images;
	}

	@Override
	public int getCount() {
		return images.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		images.get(position).setImageBitmap(BitmapFactory.decodeFile((String) images.get(position).getTag()));
		container.addView(images.get(position));
		return images.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ImageView) object).setImageBitmap(null);
		container.removeView((View) object);
	}
}
