/**
 * Prints the logged-out menu of commands 0 to 3 and 12 when rendered; the constructor sets
 * viewName to "MainMenu", the name ViewManager.navigate matches to pick this view.
 */
public class MainMenu extends View {

    public MainMenu() {

        this.viewName = "MainMenu";
        viewManager = ViewManager.getViewManager();
    }

    @Override
    public void renderView() {
        DisplayMenu();
    }

    private static void DisplayMenu() {
        System.out.println("========== Main Menu ==========\n" +
                "- Enter 0 for registering an account \n" +
                "- Enter 1 for logging into an account\n" +
                "- Enter 2 for displaying all users\n" +
                "- Enter 3 for displaying all accounts\n" +
                "- Enter 12 to exist\n");
    }
}
