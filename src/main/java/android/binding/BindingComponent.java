package android.binding;

/**
 * Handed to every binding, which passes it on unread. No binding adapter here needs an instance,
 * so the component has no members and DataBinder passes null.
 */
public interface BindingComponent {
}
