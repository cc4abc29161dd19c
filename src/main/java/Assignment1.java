/**
 * Registers a MainMenu and a SubMenu with the view manager, then renders.
 */
public class Assignment1 {
    public static void main(String[] args) {
        ViewManager viewManager = ViewManager.getViewManager();
        viewManager.registerView(new MainMenu());
        viewManager.registerView(new SubMenu());
        viewManager.render();
    }
}
