/*
 * Supplies category type names to a list view, one text row per TypeInfo. The row at the selected
 * index is drawn in the primary color and the rest in gray. setList swaps the list and redraws.
 * getView reuses a recycled row through the ViewHolder kept in its tag, and bind sets that row's
 * text and color from the current list and select.
 */
package com.evmeria.raymanga.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmeria.raymanga.R;
import com.evmeria.raymanga.api.model.TypeInfo;
import com.evmeria.raymanga.utils.StringUtils;

import java.util.List;

public class CategoryTypeAdapter extends BaseAdapter {

	private Context context;
	private List<TypeInfo> list;
	/**
	 * Index of the highlighted row, compared with each position in bind, so the first item starts
	 * highlighted.
	 */
	private int select = 0;// 默认为0

	public CategoryTypeAdapter(Context context) {
		this.context = context;
	}

	public List<TypeInfo> getList() {
		return this.list;
	}

	public void setList(List<TypeInfo> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	public void setSelect(int select) {
		this.select = select;
	}

	@Override
	public int getCount() {
		// A list that was never set counts as empty, so no rows are requested.
		return (list != null) ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return (list != null) ? list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return (list != null) ? position : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (null == convertView) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_category_type, null);
			holder = new ViewHolder(convertView);
			// Keeping the holder in the tag lets a recycled view skip the findViewById lookup.
			convertView.setTag(holder);
		} else {
			holder = (CategoryTypeAdapter.ViewHolder) convertView.getTag();
		}
		holder.bind(position);
		return convertView;
	}
	
	private class ViewHolder {
		private TextView typeItem;
		
		public ViewHolder(View contentView) {
			typeItem = (TextView) contentView.findViewById(R.id.typeItem);
		}
		
		public void bind(int position) {
			TypeInfo task = list.get(position);
			// A null or empty name clears the text from the row this view showed before.
			if (!StringUtils.isNullOrEmpty(task.getTypeName())) {
				typeItem.setText(task.getTypeName());
			} else {
				typeItem.setText("");
			}
			// Both branches set a color, so a recycled row that was highlighted before is reset to
			// gray.
			if (select == position) {
				typeItem.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
			} else {
				typeItem.setTextColor(Color.parseColor("#656565"));
			}
		}
	}

}
