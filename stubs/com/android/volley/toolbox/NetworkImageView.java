// Small working replacement of the changed volley copy that the client uses, which no registry
// serves: an ImageView that shows an image from a URL.
package com.android.volley.toolbox;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class NetworkImageView extends ImageView {
	private boolean netImage;
	private ImageLoader.ImageContainer mImageContainer;

	public NetworkImageView(Context context) {
		super(context);
	}

	public NetworkImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Whether the view shows an image from the network; a local one is not replaced by a download. */
	public void setNetImage(boolean netImage) {
		this.netImage = netImage;
	}

	public void setmImageContainer(ImageLoader.ImageContainer container) {
		mImageContainer = container;
	}

	/** Shows the image at url, at once when it is in memory, else when it has been loaded. */
	public void setImageUrl(String url, ImageLoader imageLoader, boolean isCache) {
		mImageContainer = imageLoader.get(url, isCache, this);
		if (mImageContainer.getBitmap() != null) {
			setImageBitmap(mImageContainer.getBitmap());
		}
	}

	/** Only the latest request of a view that still shows a network image is shown. */
	void onLoaded(ImageLoader.ImageContainer container) {
		if (netImage && container == mImageContainer) {
			setImageBitmap(container.getBitmap());
		}
	}
}
