package android.databinding;

import android.view.View;

/**
 * Stand-in for the data binding runtime's ViewDataBinding: a binding holds the root it was made for.
 */
public abstract class ViewDataBinding {
    private final View root;

    protected ViewDataBinding(View root) {
        this.root = root;
    }

    public View getRoot() {
        return root;
    }
}
