/*
 * Binds rows of a cursor that the caller owns and keeps open. Each bind moves the cursor to the
 * row's position and reads the "name" and "length" columns, and a tap passes the adapter position
 * to the OnClick callback, which maps it back to a cursor row.
 */
package adapter;

import activity.VideoViewActivity;

import android.content.Context;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import framographyapps.vrplayerhd.R;

/** One row per video of the cursor: its name and its length. A tap reports the row's position. */
public class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.Holder> {
	public interface OnClick {
		void onItemClick(int position);
	}

	Context context;
	Cursor cursor;
	OnClick onClick;

	public VideoListAdapter(Context context, Cursor cursor, OnClick onClick) {
		this.context = context;
		this.cursor = cursor;
		this.onClick = onClick;
	}

	@Override
	public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new Holder(LayoutInflater.from(context).inflate(R.layout.video_row, parent, false));
	}

	@Override
	public void onBindViewHolder(Holder holder, int position) {
		cursor.moveToPosition(position);
		holder.name.setText(cursor.getString(cursor.getColumnIndex("name")));
		// The length in milliseconds is formatted by VideoViewActivity.duration, so 3725000 shows
		// as 01:02:05.
		holder.length.setText(VideoViewActivity.duration(cursor.getLong(cursor.getColumnIndex("length"))));
	}

	@Override
	public int getItemCount() {
		return cursor.getCount();
	}

	class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
		TextView name;
		TextView length;

		Holder(View itemView) {
			super(itemView);
			name = (TextView) itemView.findViewById(R.id.name);
			length = (TextView) itemView.findViewById(R.id.length);
			itemView.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			// getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the row is being
			// removed, so the callback must allow for that value.
			onClick.onItemClick(getAdapterPosition());
		}
	}
}
