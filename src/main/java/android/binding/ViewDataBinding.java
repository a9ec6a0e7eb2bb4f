package android.binding;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the binding classes. It finds a layout's views once, when the binding is built, and
 * runs the binding's executeBindings whenever it has changes pending.
 */
public abstract class ViewDataBinding {

    /**
     * Layouts pulled in with include. No layout here includes another, so every value is null.
     */
    protected static class IncludedLayouts {
    }

    private final View root;

    /**
     * Set when a rebind is asked for while executeBindings is running; the running pass then
     * goes round once more.
     */
    private boolean pendingRebind;

    private boolean executing;

    /**
     * localFieldCount is the number of observed fields. Nothing is observed here, so it is unused.
     */
    protected ViewDataBinding(BindingComponent bindingComponent, View root, int localFieldCount) {
        this.root = root;
    }

    /**
     * Returns the views of root's hierarchy by slot. The root's tag, e.g. "layout/single_event_0"
     * or "layout-land/activity_calender_0", gives slot 0; a view tagged "binding_3" goes to slot
     * 3; any other view whose id is a key of viewsWithIds goes to that slot. The first view found
     * for a slot keeps it. The tags are read here, before the constructors clear them.
     */
    protected static Object[] mapBindings(BindingComponent bindingComponent, View root,
            int numBindings, IncludedLayouts includes, SparseIntArray viewsWithIds) {
        final Object[] bindings = new Object[numBindings];
        mapBindings(root, bindings, viewsWithIds);
        return bindings;
    }

    private static void mapBindings(View view, Object[] bindings, SparseIntArray viewsWithIds) {
        final Object tag = view.getTag();
        int index = -1;
        if (tag instanceof String && ((String) tag).startsWith("layout")) {
            final String layoutTag = (String) tag;
            index = Integer.parseInt(layoutTag.substring(layoutTag.lastIndexOf('_') + 1));
        } else if (tag instanceof String && ((String) tag).startsWith("binding_")) {
            index = Integer.parseInt(((String) tag).substring("binding_".length()));
        } else if (viewsWithIds != null) {
            index = viewsWithIds.get(view.getId(), -1);
        }
        if (index >= 0 && bindings[index] == null) {
            bindings[index] = view;
        }
        if (view instanceof ViewGroup) {
            final ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                mapBindings(group.getChildAt(i), bindings, viewsWithIds);
            }
        }
    }

    /**
     * Nothing looks a binding up from its root view, so the root keeps no link back to it. Its
     * plain tag is left alone.
     */
    protected void setRootTag(View view) {
    }

    /**
     * Binds the pending changes at once, on the calling thread. Callers rely on this: e.g.
     * ShowBirthdayFragment sets an item and then overwrites one of the bound texts.
     */
    protected void requestRebind() {
        executePendingBindings();
    }

    public void executePendingBindings() {
        if (executing) {
            pendingRebind = true;
            return;
        }
        executing = true;
        do {
            pendingRebind = false;
            if (hasPendingBindings()) {
                executeBindings();
            }
        } while (pendingRebind);
        executing = false;
    }

    protected abstract void executeBindings();

    public abstract boolean hasPendingBindings();

    public abstract void invalidateAll();

    /**
     * Nothing is observed, so there is nothing to let go of.
     */
    public void unbind() {
    }

    public View getRoot() {
        return root;
    }

    /**
     * Tells property listeners that fieldId changed. No listener is ever registered here.
     */
    public void notifyPropertyChanged(int fieldId) {
    }

    protected static Drawable getDrawableFromResource(View view, int resourceId) {
        return view.getContext().getDrawable(resourceId);
    }

    protected static int getBuildSdkInt() {
        return Build.VERSION.SDK_INT;
    }
}
