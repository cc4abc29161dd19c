/**
 * Prints the logged-in menu of commands 4 through 12 when rendered. The constructor sets viewName
 * to "SubMenu", which ViewManager selects once its LoggedIn flag is set. renderView only calls the
 * static printer, so the view keeps no per-user state, and ViewManager prints the user name after
 * it.
 */
public class SubMenu extends View {

    public SubMenu() {

        this.viewName = "SubMenu";
        viewManager = ViewManager.getViewManager();
    }

    @Override
    public void renderView() {
        DisplayLoggedInMenu();
    }

    private static void DisplayLoggedInMenu() {
        System.out.println("========== Sub Menu ==========\n" +
                "- Enter 4 for creating a bank account \n" +
                "- Enter 5 for displaying all accounts \n" +
                "- Enter 6 for depositing funds to an account\n" +
                "- Enter 7 for withdrawing funds from an account\n" +
                "- Enter 8 for displaying all transactions on all accounts owned by this logged in user\n" +
                "- Enter 9 for deleting an account\n" +
                "- Enter 10 for transferring money between accounts\n" +
                "- Enter 11 to log out (exist this menu and return to main menu) \n" +
                "- Enter 12 to exist\n");
    }
}
