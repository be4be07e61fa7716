/*
 * Binds list rows that show an icon, a subject and an abstract from ModelInformationCateList
 * items. Blank values show as empty text, and an optional fixed subject size can replace the
 * layout's own size.
 */
package com.quareto.sociax.t4.android.info;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caa.vocaa.R;
import com.quareto.sociax.t4.model.ModelInformationCateList;
import com.quareto.sociax.thinksnsbase.base.BaseListAdapter;
import com.quareto.sociax.thinksnsbase.base.BaseViewHolder;
import com.quareto.sociax.thinksnsbase.bean.SociaxItem;

public class InformationListAdapter extends BaseListAdapter {
    public  float subjectTextSize;
    /**
     * -1 means no override; any other value is applied to every subject on the next bind.
     */
    public float fixedTextSize = -1;

    @Override
    public SociaxItem getItem(int index) {
        return getItemAt(index);
    }

    public InformationListAdapter(Context context) {
        super(context);
    }

    public ModelInformationCateList getItemAt(int index) {
        // Assumes every item is a ModelInformationCateList, so any other item type fails the cast.
        return (ModelInformationCateList) items.get(index);
    }

    @Override
    protected BaseViewHolder createViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_information_list, null);
        return new BaseViewHolder(view);
    }

    @Override
    protected void bindViewHolder(BaseViewHolder holder, int position) {
        ModelInformationCateList item = getItemAt(position);
        holder.setImage(R.id.iv_icon, item.getImage());
        String subject = item.getSubject();
        String abs = item.getAbstracts();
        setTextSafely((TextView) holder.getView(R.id.tv_subject), subject);
        setTextSafely((TextView) holder.getView(R.id.tv_abstract), abs);

        if (fixedTextSize != -1) {
            holder.setTextSize(R.id.tv_subject,fixedTextSize);
        }
        // Records the pixel size of the most recently bound subject, so callers can read the size
        // actually in use.
        subjectTextSize = ((TextView) holder.getView(R.id.tv_subject)).getTextSize();
    }

   public void setFixedTextSize(float fixedTextSize) {
        this.fixedTextSize = fixedTextSize;
        // Forces every visible row to rebind so that the new size takes effect.
        notifyDataSetChanged();
    }

    public float getSubjectTextSize() {
        return subjectTextSize;
    }

    public void setTextSafely(TextView textView, String text) {
        // null, the literal text "null" and the empty string all show as empty text.
        if (text == null) {
            textView.setText("");
            return;
        }
        if (text.equals("null")) {
            textView.setText("");
            return;
        }
        if (text.equals("")) {
            textView.setText("");
            return;
        }
        textView.setText(text);
    }
}
