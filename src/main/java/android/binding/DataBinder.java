package android.binding;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class DataBinder {

    /**
     * Every overload that takes no component passes this value on.
     */
    private static BindingComponent defaultComponent = null;

    private static LayoutBinderMapper MAPPER = new LayoutBinderMapper();

    public static BindingComponent getDefaultComponent() {
        return defaultComponent;
    }

    /**
     * Sets the layout for the activity and returns a binding class
     *
     * @param activity Activity to bind and set view to.
     * @param layoutId The layout resource ID.
     * @return a binding class for the layout.
     */
    public static <T extends ViewDataBinding> T bindActivity(Activity activity, int layoutId) {
        return bindActivityWithComponent(activity, layoutId, defaultComponent);
    }

    /**
     * Sets the layout for the activity and returns a binding class
     *
     * @param activity Activity to bind and set view to.
     * @param layoutId The layout resource ID.
     * @param bindingComponent The component to use during binding
     * @return a binding class for the layout.
     */
    public static <T extends ViewDataBinding> T bindActivityWithComponent(Activity activity,
            int layoutId, BindingComponent bindingComponent) {
        activity.setContentView(layoutId);
        // setContentView places the layout's views under the content frame. That is why the
        // frame's children, from index 0, are the ones bound.
        final ViewGroup root = (ViewGroup) activity.getWindow().
                getDecorView().findViewById(android.R.id.content);
        return bindViewGroup(bindingComponent, root, 0, layoutId);
    }

    /**
     * Binds a single, already inflated view.
     */
    static <T extends ViewDataBinding> T bindView(BindingComponent bindingComponent,
            View view, int layoutId) {
        return (T) MAPPER.getBinding(bindingComponent, view, layoutId);
    }

    /**
     * Binds the children of viewGroup from firstViewIndex to the end. Exactly one child goes
     * through bindView. Zero or several go through bindViews, which the mapper answers with null.
     */
    private static <T extends ViewDataBinding> T bindViewGroup(BindingComponent bindingComponent,
            ViewGroup viewGroup, int firstViewIndex, int layoutId) {
        final int endChildren = viewGroup.getChildCount();
        final int viewCount = endChildren - firstViewIndex;
        if (viewCount == 1) {
            // With one view, endChildren - 1 is the same index as firstViewIndex.
            return bindView(bindingComponent, viewGroup.getChildAt(endChildren - 1), layoutId);
        } else {
            final View[] views = new View[viewCount];
            for (int i = 0; i < viewCount; i++) {
                views[i] = viewGroup.getChildAt(i + firstViewIndex);
            }
            return bindViews(bindingComponent, views, layoutId);

        }
    }

    static <T extends ViewDataBinding> T bindViews(BindingComponent bindingComponent, View[] views,
            int layoutId) {
        return (T) MAPPER.getBindings(bindingComponent, views, layoutId);
    }

    /**
     * Inflates a new view hierarchy from the specified xml resource, using
     * {@link android.view.LayoutInflater#inflate(int, android.view.ViewGroup, boolean)},
     * and binds it.
     *
     * @param inflater The LayoutInflater used to inflate the View.
     * @param layoutId The layout resource ID.
     * @param root The parent of the inflated view; may be null.
     * @param attachToRoot Whether the inflated view is added to the root view.
     * @return the object for the resource.
     */

    public static <T extends ViewDataBinding> T inflate(
            LayoutInflater inflater, int layoutId, ViewGroup root, boolean attachToRoot) {
        return inflateWithComponent(inflater, layoutId, root, attachToRoot, defaultComponent);
    }

    /**
     * Inflates a new view hierarchy from the specified xml resource, using
     * {@link LayoutInflater#inflate(int, android.view.ViewGroup, boolean)},
     * and binds it.
     *
     * @param inflater The LayoutInflater used to inflate the View.
     * @param layoutId The layout resource ID.
     * @param root The parent of the inflated view; may be null.
     * @param attachToRoot Whether the inflated view is added to the root view.
     * @param bindingComponent The component to use during binding
     * @return the object for the resource.
     */
    public static <T extends ViewDataBinding> T inflateWithComponent(
            LayoutInflater inflater, int layoutId, ViewGroup root, boolean attachToRoot,
            BindingComponent bindingComponent) {
        // The new views become children of root only when the inflater attaches to a non-null
        // root. Otherwise inflate returns the layout's own root view, and that view is bound
        // directly.
        final boolean useChildren = (root != null) && attachToRoot;
        // The child count taken before inflating marks where the new children start. For example,
        // if root holds 2 children and the layout adds 1, the count becomes 3 and only index 2 is
        // bound.
        final int startChildren = useChildren ? root.getChildCount() : 0;
        final View view = inflater.inflate(layoutId, root, attachToRoot);
        return useChildren ? bindViewGroup(bindingComponent, root, startChildren, layoutId) :
                bindView(bindingComponent, view, layoutId);
    }

}
