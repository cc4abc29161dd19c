/**
 * Base screen: subclasses hold a name and manager and implement renderView.
 */
public abstract class View {
    protected String viewName;
    protected ViewManager viewManager;

    public abstract void renderView();
}
