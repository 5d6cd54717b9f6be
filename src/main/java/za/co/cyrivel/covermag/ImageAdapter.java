/*
 * Supplies Gallery items for a list of Cover objects, one ImageView per cover showing its
 * CoverIcon resource. The list is held by reference, so the count and items follow whatever list
 * the caller passed, and item ids are simply the positions.
 */
package za.co.cyrivel.covermag;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import java.util.List;

import za.co.cyrivel.covermag.objects.Cover;

public class ImageAdapter extends BaseAdapter {
    int mGalleryItemBackground;
    private Context mContext;
    private List<Cover> _covers;

    public ImageAdapter(Context c, List<Cover> covers) {
        mContext = c;
        _covers=covers;
        // The item background comes from the first attribute of the CoverGallery styleable,
        // falling back to 0 when it is unset.
        TypedArray attr = mContext.obtainStyledAttributes(R.styleable.CoverGallery);
        mGalleryItemBackground = attr.getResourceId(0, 0);
        attr.recycle();
    }

    public int getCount() {
        return _covers.size();
    }

    public Object getItem(int position) {
        return _covers.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = new ImageView(mContext);

        imageView.setImageResource(_covers.get(position).CoverIcon);
        // Each item is a fixed 150x200 box, and FIT_XY stretches the icon to fill it regardless of
        // its aspect ratio.
        imageView.setLayoutParams(new Gallery.LayoutParams(150, 200));
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setBackgroundResource(mGalleryItemBackground);

        return imageView;
    }
}
