/*
 * Shows the posts of one topic. It takes the topic id, name and "count" from the starting intent
 * and passes them to a FragmentTopicWeibo placed in ll_content. The title shows the topic name. A
 * "new" button opens ActivityCreateTopicWeibo with that name, but only after the
 * UnitSociax.canSendOrComment check allows it.
 */
package com.quareto.sociax.t4.android.topic;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.caa.vocaa.R;
import com.quareto.sociax.component.CustomTitle;
import com.quareto.sociax.component.LeftAndRightTitle;
import com.quareto.sociax.t4.android.QuaretoAbscractActivity;
import com.quareto.sociax.t4.android.fragment.FragmentTopicWeibo;
import com.quareto.sociax.t4.android.weibo.ActivityCreateTopicWeibo;
import com.quareto.sociax.t4.unit.UnitSociax;
import com.quareto.sociax.thinksnsbase.utils.ActivityStack;

public class ActivityTopicWeibo extends QuaretoAbscractActivity {
    FragmentTopicWeibo weiboFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The listener is attached here in onCreate, so newWeiboButton is set before any click can
        // reach it.
        newWeiboButton = (ImageButton) findViewById(R.id.ib_new);
        newWeiboButton.setOnClickListener(createNewWeiboListener());
        // A missing "topic_id" extra becomes 0. Missing "topic_name" or "count" extras become
        // null. ActivityTopicList supplies only the id and the name.
        weiboFragment = FragmentTopicWeibo.newInstance(getIntent().getIntExtra("topic_id", 0), getIntent().getStringExtra("topic_name"),
                getIntent().getStringExtra("count"));
        fragmentTransaction.add(R.id.ll_content, weiboFragment);
        fragmentTransaction.commit();
    }

    @Override
    public String getTitleText() {
        // The title is read from the intent each time, so a start without "topic_name" gives a
        // null title.
        return getIntent().getStringExtra("topic_name");
    }

    @Override
    protected CustomTitle createTitle() {
        return new LeftAndRightTitle(this, R.drawable.img_back, null);
    }

    @Override
    public View.OnClickListener createNewWeiboListener() {
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The compose screen opens only when UnitSociax.canSendOrComment returns true. Its
                // bundle carries the type value 23 and the topic name under "topic".
                if (UnitSociax.canSendOrComment(ActivityTopicWeibo.this, 4)) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 23);
                    bundle.putString("topic", getIntent().getStringExtra("topic_name"));
                    ActivityStack.startActivity(ActivityTopicWeibo.this,
                            ActivityCreateTopicWeibo.class, bundle);
                }
            }
        };
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_topic_weibo;
    }

    private ImageButton newWeiboButton;

    /**
     * Passing false hides the button with GONE so it takes no space, and true makes it visible.
     */
    public void setNewButtonVisible(boolean flag) {
        if (newWeiboButton == null || !flag) {
            newWeiboButton.setVisibility(View.GONE);
        } else {
            newWeiboButton.setVisibility(View.VISIBLE);
        }
    }

}
