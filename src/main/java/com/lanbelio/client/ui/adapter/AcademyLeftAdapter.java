/*
 * Renders a list of Academy entries as rows that show each title, highlighting the one row whose
 * position equals the stored select index. getView builds each row from getItem and styles both
 * the side marker and the title by comparing position with select. Callers move the highlight with
 * setSelect, but it appears only once the list calls getView again, for example after
 * notifyDataSetChanged.
 */
package com.lanbelio.client.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanbelio.client.R;
import com.lanbelio.client.api.result.Academy;

import java.util.List;

/**
 * 课程分类适配器
 */
public class AcademyLeftAdapter extends ArrayAdapter<Academy> {

    private Context mContext;
    //当前位置
    private int select = 0;

    /**
     * 构造方法
     */
    public AcademyLeftAdapter(Context context, int textViewResourceId, List<Academy> objects) {
        super(context, textViewResourceId, objects);
        this.mContext = context;
    }

    public int getSelect() {
        return select;
    }

    public void setSelect(int select) {
        this.select = select;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so every call inflates a new row.
        View view = LayoutInflater.from(mContext).inflate(R.layout.courseleft_item, parent, false);
        TextView name_tv = (TextView) view.findViewById(R.id.course_name);
        ImageView yanse = (ImageView) view.findViewById(R.id.yanse);
        Academy course = getItem(position);
        // A null item leaves the row with layout defaults and no title.
        if (course != null) {
            name_tv.setText(course.title);
            if (position == select) {
                yanse.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.green_to_black));
            } else {
                // Same gray as the unselected title background, so the marker blends into
                // unselected rows.
                yanse.setBackgroundColor(Color.parseColor("#f2f2f2"));
            }

            if (select == position) {
                name_tv.setTextColor(ContextCompat.getColor(getContext(), R.color.green_to_black));
                name_tv.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white_to_yellow));
            } else {
                name_tv.setTextColor(Color.parseColor("#707070"));
                name_tv.setBackgroundColor(Color.parseColor("#f2f2f2"));
            }

        }
        return view;
    }

}
