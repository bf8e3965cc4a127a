/*
 * Shows a string array as a list, one home_support_layout row per entry, with the string placed in
 * the row's label TextView.
 */
package lorlero.expert.apps.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import expert.apps.pakistan.news.R;

public final class StringListAdapter extends ArrayAdapter<String> {
	private final Context context;
	private final String[] labels;

	public StringListAdapter(Context context, String[] values) {
		super(context, R.layout.home_support_layout, values);
		this.context = context;
		this.labels = values;
	}

	@Override
	public View getView(int position, android.view.View convertView,
			android.view.ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflates a new row on every call instead of using convertView. Passing parent with false
		// uses it only for layout parameters.
		View rowView = inflater.inflate(R.layout.home_support_layout, parent,
				false);
		TextView textView = (TextView) rowView.findViewById(R.id.label);
		// position indexes the same array that was passed to the superclass, so it stays within
		// the adapter's count.
		textView.setText(labels[position]);
		return rowView;
	}
}
