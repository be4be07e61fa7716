package android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the data binding runtime's DataBindingUtil and the mapper its compiler would
 * generate for this app (no data binding compiler here): the layout is inflated as it is, and the
 * binding of layout "some_name" is the hand-written SomeNameBinding in BINDING_PACKAGE, made from
 * the root with its (View) constructor.
 */
public class DataBindingUtil {
    static final String BINDING_PACKAGE = "com.quareto.sociax.android.databinding";

    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId, ViewGroup parent,
                                                        boolean attachToParent) {
        View root = inflater.inflate(layoutId, parent, attachToParent);
        if (attachToParent) {
            root = parent.getChildAt(parent.getChildCount() - 1);
        }
        StringBuilder name = new StringBuilder(BINDING_PACKAGE).append('.');
        for (String word : inflater.getContext().getResources().getResourceEntryName(layoutId).split("_")) {
            name.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        }
        try {
            return (T) Class.forName(name.append("Binding").toString()).getConstructor(View.class).newInstance(root);
        } catch (Exception e) {
            throw new IllegalArgumentException("no binding for layout " + layoutId, e);
        }
    }
}
