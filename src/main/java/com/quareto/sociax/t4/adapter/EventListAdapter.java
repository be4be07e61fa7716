/*
 * Shows event rows with cover, title, start time and place, built on the generic BaseListAdapter
 * from thinksnsbase. setData replaces the rows and records a search keyword. highlight then
 * colours each match of that keyword in the title with the theme colour. setTextSize can override
 * the title size for every row, and it triggers a redraw so the visible rows pick up the change.
 */
package com.quareto.sociax.t4.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.caa.vocaa.R;
import com.quareto.sociax.t4.model.EventListModel;
import com.quareto.sociax.thinksnsbase.base.BaseListAdapter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 活动列表：封面、标题（搜索的关键字高亮）、开始时间和地点
 */
public class EventListAdapter extends BaseListAdapter<EventListModel.DataBean> {
    /**
     * Text to colour inside titles; null or empty turns highlighting off.
     */
    private String keyword;
    /**
     * 标题字号（px），0 为布局中的字号
     */
    private float textSize;

    public EventListAdapter(Context context) {
        super(context);
    }

    /**
     * 替换全部数据
     */
    public void setData(List<EventListModel.DataBean> data, String keyword) {
        // The keyword is set before the rows are refilled, so the redraw already uses the new
        // keyword.
        this.keyword = keyword;
        list.clear();
        addData(data);
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
        // A redraw is needed because getView applies the size only while binding.
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // New rows keep their view lookups in a ViewHolder tag, and recycled rows reuse them.
        if (convertView == null) {
            convertView = getInflater(context).inflate(R.layout.item_event, parent, false);
            holder = new ViewHolder();
            holder.cover = (ImageView) convertView.findViewById(R.id.iv_event_cover);
            holder.title = (TextView) convertView.findViewById(R.id.tv_event_title);
            holder.time = (TextView) convertView.findViewById(R.id.tv_event_time);
            holder.place = (TextView) convertView.findViewById(R.id.tv_event_place);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        EventListModel.DataBean event = list.get(position);
        Glide.with(context).load(event.getCover()).into(holder.cover);
        holder.title.setText(highlight(event.getTitle()));
        if (textSize > 0) {
            // The unit is raw pixels, so callers pass a size that is already scaled.
            holder.title.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
        // getStime is in seconds, and multiplying by 1000 gives the milliseconds that Date takes.
        // The result is formatted in the device's time zone.
        holder.time.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(event.getStime() * 1000)));
        holder.place.setText(event.getCity() + " " + event.getPlace());
        return convertView;
    }

    private CharSequence highlight(String title) {
        // With no keyword or no title, the plain string is returned unchanged.
        if (TextUtils.isEmpty(keyword) || title == null) {
            return title;
        }
        SpannableString text = new SpannableString(title);
        // Each search resumes after the end of the previous match, so matches never overlap and
        // are case-sensitive. For example, "aa" in "aaaa" marks 0–2 and 2–4, while in "aaa" it
        // marks only 0–2.
        for (int at = title.indexOf(keyword); at >= 0; at = title.indexOf(keyword, at + keyword.length())) {
            // Every match gets its own span object, because a single span can cover only one
            // range.
            text.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.themeColor)),
                    at, at + keyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return text;
    }

    static class ViewHolder {
        ImageView cover;
        TextView title;
        TextView time;
        TextView place;
    }
}
