/*
 * Wraps a prepared content view in a popup that most often opens as soon as it is built. create()
 * runs the FilterPreparer on the view, then picks one of three constructors. Two of them fill the
 * screen over a semi-transparent dark backdrop and can be closed by touching outside. The third
 * sizes to its content over a transparent backdrop and ignores outside touches. show() reopens the
 * window later, centred on the anchor if there is one, otherwise on the content view.
 */
package com.quareto.sociax.t4.android.popup;

import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.caa.vocaa.R;

public class FilterWindow extends PopupWindow {

    private View contentView, anchorView;

	/**
	 * Set only by show() and dismiss(); the constructors leave it false.
	 */
	private boolean shown;
	
    private FilterWindow(View contentView, View anchorView) {
        this.contentView = contentView;
        this.anchorView = anchorView;
        setWidth(LayoutParams.MATCH_PARENT);
        setHeight(LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setAnimationStyle(R.style.filter_window_animstyle);
        // Full-screen window with a semi-transparent dark backdrop behind the content.
        setBackgroundDrawable(new ColorDrawable(0xB0000000));
        setContentView(contentView);
        // Opens at once, centred, in the anchor's window.
        showAtLocation(anchorView, Gravity.CENTER, 0, 0);
        update();
    }

    private FilterWindow(View contentView, boolean shown) {
        this.contentView = contentView;
        setWidth(LayoutParams.MATCH_PARENT);
        setHeight(LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setAnimationStyle(R.style.filter_window_animstyle);
        setBackgroundDrawable(new ColorDrawable(0xB0000000));
        setContentView(contentView);
        // Opens at once only when shown is true; otherwise the caller opens it with show().
        if (shown) {
            showAtLocation(contentView, Gravity.CENTER, 0, 0);
        	update();
        }
    }

    /**
     * Wrap-content window with a transparent backdrop. Outside touches do not close it, and it
     * opens centred at once.
     */
    private FilterWindow(View contentView) {
        this.contentView = contentView;
        setWidth(LayoutParams.WRAP_CONTENT);
        setHeight(LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(false);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setAnimationStyle(R.style.filter_window_animstyle);
        setContentView(contentView);
        showAtLocation(contentView, Gravity.CENTER, 0, 0);
        update();
    }

    public void show() {
    	// With no anchor, the content view itself is the parent passed to showAtLocation.
    	if (anchorView == null) {
    		showAtLocation(contentView, Gravity.CENTER, 0, 0);
    	} else {
    		showAtLocation(anchorView, Gravity.CENTER, 0, 0);
    	}
        shown = true;
    }

    @Override
    public void dismiss() {
    	super.dismiss();
    	shown = false;
    }
    
    /**
     * onPrepare runs before each constructor. A non-null anchor always gives the anchored
     * full-screen window, whatever shown is. With no anchor, a null shown gives the wrap-content
     * window. With no anchor and shown of TRUE or FALSE, the full-screen window opens only for
     * TRUE.
     */
    public static FilterWindow create(View contentView, View anchorView, FilterPreparer preparer, Boolean shown) {
    	if (shown == null || anchorView != null) {
    		if (anchorView == null) {
    	    	preparer.onPrepare(contentView);
    			return new FilterWindow(contentView);
    		} else {
    	    	preparer.onPrepare(contentView);
    			return new FilterWindow(contentView, anchorView);
    		}
    	} else {
        	preparer.onPrepare(contentView);
        	return new FilterWindow(contentView, shown.booleanValue());
    	}
    }

    public interface FilterPreparer {
    	
    	void onPrepare(View contentView);
    	
    }

}
