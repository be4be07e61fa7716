/*
 * Hosts FragmentSelectUser in the base activity's titled layout and returns what it selects.
 * onCreate places the fragment in fl_select_user, and setHasSelectedUser, called from outside,
 * enables or disables the right-hand title button. A click on that button copies the fragment's
 * selected users into the "users" extra and finishes with RESULT_OK.
 */
package com.quareto.tschat.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quareto.sociax.component.CustomTitle;
import com.quareto.sociax.component.LeftAndRightTitle;
import com.quareto.sociax.t4.android.QuaretoAbscractActivity;
import com.quareto.tschat.R;
import com.quareto.tschat.bean.ModelUser;
import com.quareto.tschat.fragment.FragmentSelectUser;

import java.util.ArrayList;

/**
 * 选择聊天好友。extra "select_type"：185 单选，默认 133 多选；
 * 完成时返回选中的好友（extra "users"，ArrayList&lt;ModelUser&gt;）
 */
public class ActivitySelectUser extends QuaretoAbscractActivity {
    private FragmentSelectUser fragment;
    private TextView doneButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        doneButton = (TextView) findViewById(R.id.tv_title_right);
        fragment = new FragmentSelectUser();
        // fragmentTransaction comes from the base class; the replace is committed once here, when
        // the activity is created.
        fragmentTransaction.replace(R.id.fl_select_user, fragment).commit();
    }

    /**
     * 有选中的好友时才能点完成
     */
    public void setHasSelectedUser(boolean hasSelectedUser) {
        doneButton.setEnabled(hasSelectedUser);
        // A disabled button is drawn at half opacity, so its state can be seen as well as
        // enforced.
        doneButton.setAlpha(hasSelectedUser ? 1f : 0.5f);
    }

    @Override
    public View.OnClickListener getRightClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                // Wrapping the selection in a new ArrayList means putExtra gets a Serializable
                // list whatever list type getSelectedUsers returns; each ModelUser must itself be
                // serializable for the intent to carry it.
                data.putExtra("users", new ArrayList<ModelUser>(fragment.getSelectedUsers()));
                setResult(RESULT_OK, data);
                finish();
            }
        };
    }

    @Override
    public String getTitleText() {
        return getString(R.string.select_friends);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_user;
    }

    @Override
    protected CustomTitle createTitle() {
        return new LeftAndRightTitle(R.drawable.img_back, getString(R.string.confirm), this);
    }
}
