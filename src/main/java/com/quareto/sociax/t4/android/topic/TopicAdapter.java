/*
 * Feeds topic search lists with one name row per ModelTopic. It keeps a single mutable list that
 * replaceTopics or replaceTopicsWithKeyword clear and refill before notifying the ListView. The
 * keyword version also stores the search text, and getView then colours its first occurrence in
 * each name with themeColor.
 */
package com.quareto.sociax.t4.android.topic;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caa.vocaa.R;
import com.quareto.sociax.t4.model.ModelTopic;

import java.util.ArrayList;
import java.util.List;

/**
 * Topic adapter
 */
public class TopicAdapter extends BaseAdapter {
    Context context;
    List<ModelTopic> topics;
    /**
     * Set only by replaceTopicsWithKeyword. replaceTopics leaves it as it was, and it stays null
     * until the first keyword call.
     */
    private String keyword;

    public TopicAdapter(Context context, List<ModelTopic> topics) {
        // A null list becomes an empty one, so the replace methods can clear it without checks. A
        // non-null list passed in is kept and changed in place.
        if (topics == null) {
            topics = new ArrayList<>();
        }
        this.context = context;
        this.topics = topics;
    }

    @Override
    public int getCount() {
        return topics == null ? 0 : topics.size();
    }

    /**
     * Clears, then copies in the new rows. A null argument simply empties the list.
     */
    public void replaceTopics(List<ModelTopic> newTopics) {
        topics.clear();
        if (newTopics != null) {
            topics.addAll(newTopics);
        }
        notifyDataSetChanged();
    }
    public void replaceTopicsWithKeyword(List<ModelTopic> newTopics,String key) {
       this.keyword=key;
       topics.clear();
        if (newTopics != null) {
            topics.addAll(newTopics);
        }
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        // The position comes from the ListView and indexes straight into the list.
        return topics.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TopicViewHolder holder;
        // A new row is inflated only when no recycled view is offered. Recycled rows reuse the
        // holder stored in their tag.
        if (convertView == null) {
            holder = new TopicViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_topic, parent, false);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_topic_name);
            convertView.setTag(holder);
        } else {
            holder = (TopicViewHolder) convertView.getTag();
        }
        SpannableString spannableString = new SpannableString(topics.get(position).getTopic_name());
        int color = context.getResources().getColor(R.color.themeColor);
        // Highlight the searched keyword inside the topic name
        if (!TextUtils.isEmpty(keyword) && topics.get(position).getTopic_name().contains(keyword)) {
            int fromIndex = topics.get(position).getTopic_name().indexOf(keyword);
            // Example: name "hotab" with keyword "ab" gives indexOf 3 and endIndex 3+2-1=4. The
            // span then runs from 3 up to but not including 5, covering "ab". Only the first
            // occurrence is coloured.
            int endIndex = fromIndex + keyword.length() - 1;
            spannableString.setSpan(new ForegroundColorSpan(color),
                    fromIndex, endIndex+1,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            holder.nameView.setText(spannableString);
        }else{
            // Names without the keyword, or any name when no keyword is set, are shown as plain
            // text.
            holder.nameView.setText(topics.get(position).getTopic_name());
        }
        return convertView;
    }

    class TopicViewHolder {
        TextView nameView;
    }
}
