package net.ralrelio.beautymakeup;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The editor's picture frame; the editor keeps its zoom off.
 */
public class Zoomable_View extends FrameLayout {
	public boolean enablezoom = true;

	public Zoomable_View(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
