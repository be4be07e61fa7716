/*
 * Shows each system message as a list row. The body gets at most one tappable link, and the time
 * is shown in friendly form. getView finds the first URL with one regex and strips HTML-like tags
 * with another. It then works out where the link falls in the stripped text and wraps that range
 * in a JumpLinkSpan carrying the URL. The list is held by reference for getCount, getMessage and
 * getLastId.
 */
package com.quareto.sociax.t4.android.message;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caa.vocaa.R;
import com.quareto.sociax.t4.model.SystemMessageModel;
import com.quareto.sociax.t4.util.JumpLinkSpan;
import com.quareto.sociax.thinksnsbase.base.BaseListAdapter;
import com.quareto.sociax.thinksnsbase.bean.SociaxItem;
import com.quareto.sociax.thinksnsbase.exception.TimeIsOutFriendly;
import com.quareto.sociax.thinksnsbase.utils.TimeHelper;
import com.quareto.sociax.t4.unit.UnitSociax;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SystemMessageAdapter extends BaseListAdapter {

    private List<SystemMessageModel> messages;

    public SystemMessageAdapter(Context ctx, List<SystemMessageModel> messages) {
        super(ctx);
        this.messages = messages;
    }

    public void setMessages(List<SystemMessageModel> messages) {
        this.messages = messages;
        notifyDataSetChanged();
    }

    /**
     * A new row is inflated and its two text views are cached in a ViewHolder kept as the row's
     * tag. A recycled row takes its holder back from the tag, so the text of both views is
     * overwritten on each call.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = getInflater(context).inflate(R.layout.item_system_message, parent, false);
            holder.contentView = (TextView) convertView.findViewById(R.id.tv_content);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SystemMessageModel msg = getMessage(position);
        String sourceString = msg.getBody();

        // Matches zero or more scheme or www prefixes, then a dotted host ending in two to six
        // letters or a four-part numeric address, then an optional port and path.
        Pattern pattern = Pattern.compile("(((http|https|Http|Https)://|www.|Www.|WWW.)*(([a-zA-Z0-9\\._-]+\\.[a-zA-Z]{2,6})|([0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}))(:[0-9]{1,4})*(/[a-zA-Z0-9\\&%_\\./-~-]*(#/)?[a-zA-Z0-9\\&%_\\./-~-]*)?)");
        Matcher matcher = pattern.matcher(sourceString);
        if (matcher.find()) {
            int urlStart = matcher.start();//获取匹配的第一个字符的索引
            int urlEnd = matcher.end();//获取匹配的最后一个字符之后的索引
            String url = matcher.group();//获取匹配的url

            String formatSourceString;

            // Any text between < and > counts as a tag. appendReplacement with an empty
            // replacement copies the text before each tag and drops the tag.
            Pattern pattern1 = Pattern.compile("<([^>]*)>");// < 作为开始 > 作为结束,中间的是匹配的html标签

            StringBuffer sb = new StringBuffer();

            Matcher matcher1 = pattern1.matcher(sourceString);//创造一个匹配数据

            // When tags are present, the span covers the URL where it stands in the stripped text;
            // a URL found only inside a tag (a link's href) takes the span from the first tag
            // position to the stripped text length before the last tag.
            if (matcher1.find()) {
                urlStart = matcher1.start();// 获取html标签的第一个字符的索引
                matcher1.appendReplacement(sb, "");  //完成html过滤

                while (matcher1.find()) {
                    matcher1.appendReplacement(sb, "");
                }
                urlEnd = sb.length();//测量html过滤以后的总的索引值

                matcher1.appendTail(sb);//完成替换
                formatSourceString = sb.toString();//将stringBuffer转换成string
                // Example: <b>Visit</b> example.com strips to "Visit example.com", which still
                // contains example.com, so the span becomes 6..17.
                if (formatSourceString.contains(url)) {//过滤后的文字中仍有url，链接落在url上
                    urlStart = formatSourceString.indexOf(url);
                    urlEnd = urlStart + url.length();
                }
            } else {
                // Without tags, the first match's offsets already index this text.
                formatSourceString = sourceString;//如果不存在html，则原数据
            }

            // setSpan is called once, so a body never gets more than one link: the first url.
            while (matcher.find()) {//判断是否有后续匹配的url，返回true或false
                int nextUrlStart = matcher.start();//如果有多个url，获取url的第一个字符索引值
                int nextUrlEnd = matcher.end(); //如果有多个url，获取url的最后一个字符的索引值

                StringBuffer sb2 = new StringBuffer();

                Matcher matcher2 = pattern1.matcher(formatSourceString);
                // Each further URL match reruns the tag pattern on the already stripped text. Only
                // if a tag is still found are the bounds reset from that match's offsets and the
                // text stripped again.
                if (matcher2.find()) {//查找是否存在html标签，如果存在则继续
                    urlStart = matcher2.start() - nextUrlStart;//获取html标签第一个字符的索引-url的第一个字符的索引=相差的索引，实际索引值存在误差
                    matcher2.appendReplacement(sb2, "");
                    while (matcher2.find()) {
                        matcher2.appendReplacement(sb2, "");
                    }
                    urlEnd = sb2.length() - nextUrlEnd;
                    matcher2.appendTail(sb2);
                    formatSourceString = sb2.toString();
                }
            }
            SpannableString sString = new SpannableString(formatSourceString);
            // The span must lie within formatSourceString, or setSpan throws.
            sString.setSpan(new JumpLinkSpan(url), urlStart, urlEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            holder.contentView.setText(sString);
            holder.contentView.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            // No URL was found, so the body is shown through UnitSociax.filterHtml with no span.
            holder.contentView.setText(UnitSociax.filterHtml(sourceString));
        }

        try {
            // If the time cannot be made friendly, the exception is logged and the time view is
            // cleared, so a recycled row shows no time of the previous item.
            holder.timeView.setText(TimeHelper.friendlyTime((int) (msg
                    .getCtime())));
        } catch (TimeIsOutFriendly timeIsOutFriendly) {
            timeIsOutFriendly.printStackTrace();
            holder.timeView.setText("");
        }

        return convertView;
    }

    /**
     * Returns the last message's id, cast to int, as the paging cursor; a null or empty list gives
     * 0.
     */
    @Override
    public int getLastId() {
        if (messages == null || messages.isEmpty())
            return 0;
        return (int) messages.get(messages.size() - 1).getId();
    }

    /**
     * There is no bounds check, so position must be below getCount().
     */
    public SystemMessageModel getMessage(int position) {
        return messages.get(position);
    }

    @Override
    public int getCount() {
        return messages == null ? 0 : messages.size();
    }

    @Override
    public Object getItem(int position) {
        return getMessage(position);
    }

    @Override
    public SociaxItem getSociaxItem(int position) {
        return getMessage(position);
    }

    class ViewHolder {
        TextView contentView;
        TextView timeView;
    }
}
