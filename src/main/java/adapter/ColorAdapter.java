/*
 * Serves SettingsActivity's colour grid with one plain View per entry, filled with the resolved
 * colour of the resource id at that position.
 */
package adapter;

import activity.SettingsActivity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

/**
 * One square cell per theme colour, taken from SettingsActivity's colors in their order, because
 * the tapped position is stored as the index into them.
 */
public class ColorAdapter extends BaseAdapter {
	Context context;
	Integer[] colors;

	public ColorAdapter(Context context) {
		this.context = context;
		// The context must be a SettingsActivity or this cast throws. The adapter keeps a
		// reference to that activity's array, not a copy of it.
		colors = ((SettingsActivity) context).colors;
	}

	@Override
	public int getCount() {
		return colors.length;
	}

	@Override
	public Object getItem(int position) {
		return colors[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View cell = convertView != null ? convertView : new View(context);
		// This is 64 dp in pixels; for example, it gives 128 at density 2.0.
		int size = (int) (64 * context.getResources().getDisplayMetrics().density);
		cell.setLayoutParams(new AbsListView.LayoutParams(size, size));
		cell.setBackgroundColor(context.getResources().getColor(colors[position]));
		return cell;
	}
}
