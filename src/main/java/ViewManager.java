/*
 * Runs the console banking session through one shared instance. Views register themselves,
 * navigate selects one by name, and render loops reading a numeric command, dispatching it to the
 * Bank object and writing outcomes and exceptions to a Log opened on Log.txt. LoggedIn and
 * loggedUser form the session state: command 1 sets them, command 11 clears them, and commands 4
 * to 11 refuse to run without them. After each command the flag decides whether the main menu or
 * the sub menu is shown next, and command 12 ends the process.
 */
import java.text.DecimalFormat;
import java.util.LinkedList;
import java.util.List;
import java.util.Scanner;

public class ViewManager {
    /**
     * Created lazily by getViewManager; the private constructor means every caller shares this one
     * instance and its session state.
     */
    private static ViewManager viewManager;

    private boolean running;
    private final Scanner scanner;
    List<View> viewList;
    View nextView;
    //Initializing Log File
    Log logFile = new Log("Log.txt"); //Basic instantiation for writing exceptions messages
    /**
     * Printed under each sub-menu render; set to the user name plus a colon on login and reset to
     * empty when nobody is logged in.
     */
    String loggedUser = "";
    int loggedUserId = 0;
    //Initializing bank object
    Bank bank = new Bank();
    /**
     * Holds the last parsed command, or -1 when the token was not a number of at most 9 digits,
     * which the switch's default branch reports as invalid.
     */
    int command = 0;
    /**
     * Set only by a successful login and cleared by command 11; it gates commands 4 to 11 and
     * picks the menu rendered after each command.
     */
    boolean LoggedIn = false;


    /* Singleton pattern is used in this class
     */
    private ViewManager() {
        running = true;
        scanner = new Scanner(System.in);
        viewList = new LinkedList<>();
    }

    public static ViewManager getViewManager() {
        // The first call builds the instance and opens the Scanner on System.in; later calls
        // return the same object, so views calling this in their constructors all share it.
        if (viewManager == null) {
            viewManager = new ViewManager();
        }
        return viewManager;
    }

    public void navigate(String destination) {

        // Scans every registered view and keeps the last one whose viewName matches; if none
        // matches, nextView keeps its previous value, which is still null before any successful
        // navigate, so a "MainMenu" view must be registered before render runs.
        for (View view : viewList)
            if (view.viewName.equals(destination))
                nextView = view;
    }

    public void registerView(View view) {
        viewList.add(view);
    }

    public void render() {
        // No one is logged in yet, so the first menu is the main menu.
        navigate("MainMenu"); // first render
        nextView.renderView();

        // loggedUser starts empty, so this prints an empty line on the first pass.
        System.out.println(loggedUser);

        // Scanner.next reads one whitespace-delimited token and blocks until one is available;
        // every prompt below works the same way, so input containing a space is split and its
        // remainder is consumed by the following prompt.
        String commandStr = scanner.next();

        // isNumber rejects signs and tokens longer than 9 characters, so parseInt cannot overflow;
        // e.g. "12" selects exit, while "-1" or "1234567890" become -1.
        if (!isNumber(commandStr))
            command = -1;
        else command = Integer.parseInt(commandStr);
        // The loop has no exit condition; it ends through System.exit in command 12 or an uncaught
        // exception, such as Scanner.next throwing NoSuchElementException when input runs out.
        while (true) {


            switch (command) {

                case 0:

                    //Register an account command
                    String UserId = "", Name = "", Password = "", Email = "";
                    // Each field is one trimmed token and bank.RegisterUser receives them as
                    // strings; any exception it throws skips the success messages, and the catch
                    // prints its message and stack trace.
                    try {
                        System.out.println("Register user account: \n" +
                                "Enter the following information:\n");
                        System.out.print("UserId:");
                        UserId = scanner.next().trim();
                        System.out.print("UserName:");
                        Name = scanner.next().trim();
                        System.out.print("Password:");
                        Password = scanner.next().trim();
                        System.out.print("Email:");
                        Email = scanner.next().trim();
                        bank.RegisterUser(UserId, Name, Password, Email);
                        // The log entry records ID, name and email but not the password.
                        logFile.writeToLog("User: " + UserId + ", " + Name + "," + Email + " has been registered successfully");
                        System.out.println("User: " + UserId + ", " + Name + ", " + Password + "," + Email + " has been registered successfully");
                    } catch (Exception e) {
                        logFile.writeToLog("Exception: when attempting to register User: " + UserId + ", " + Name + ", " + Email + " .(Source:Main)");
                        System.out.println("Exception: when attempting to register User: " + UserId + ", " + Name + ", " + Email + " .(Source:Main)");
                        System.out.println(e.getMessage());
                        e.printStackTrace();
                    }
                    break;

                case 1:


                    //Logging into an account

                    String UserName = "", password = "";
                    //checking if there are registered accounts
                    //if none, user cannot login

                    int numberOfUsers = bank.NumberOfUsers();
                    // While the bank reports zero users, no credentials are prompted for and no
                    // login is attempted.
                    if (numberOfUsers == 0) {//user is still not registered
                        logFile.writeToLog("No Users Exists. Source(Main)"); //writing to log file
                        System.out.println("No Users Exists. Source(Main)"); //printing out for user

                    } else {
                        try {
                            System.out.println("logging to an account: \n Enter the following information");
                            System.out.print("UserName:");
                            UserName = scanner.next();
                            System.out.print("Password:");
                            password = scanner.next();
                            // On success loggedUser becomes the name with one colon appended, and
                            // the next print adds another, so "admin" shows as "admin::".
                            if (bank.login(UserName, password)) {//if successfully logged in
                                System.out.println("User: " + UserName + " logged in successfully");
                                loggedUser = UserName + ":";
                                // Setting the flag here makes the sub menu render after this
                                // command and unlocks commands 4 to 11.
                                LoggedIn = true;
                                System.out.println(loggedUser + ":");
                            } else { //if username wasn't found or password was not correct
                                logFile.writeToLog("user couldn't be logged in: " + UserName + " .(Source:Main)");
                                System.out.println("user couldn't be logged in: " + UserName + ", " + password + " .(Source:Main)");
                            }

                        } catch (Exception e) { //Logging Exceptions to Log File
                            logFile.writeToLog("Exception: when attempting to logging User: " + UserName + " .(Source:Main)");
                            System.out.println("Exception: when attempting to logging User: " + UserName + ", " + password + " .(Source:Main)");
                            System.out.println(e.getMessage()); //Printing exception message
                            e.printStackTrace();//Printing exception detailed errors
                        }

                    }
                    break;

                case 2:
                    //Display all users within the system

                    try {
                        bank.DisplayAllUsers();
                    } catch (Exception e) {
                        logFile.writeToLog("Exception: when attempting to display all users .(Source:Main)");
                        System.out.println("Exception: when attempting to display all users .(Source:Main)");
                        System.out.println(e.getMessage());
                        e.printStackTrace();
                    }
                    break;
                // Has no login check, so it also runs from the main menu, and its call is not
                // wrapped in a try block.
                case 3:
                    System.out.println("displaying all accounts");
                    //Display all accounts within the system

                    bank.DisplayAllAccounts();

                    break;
                case 4:
                    //create a bank account if the user has logged in before successfully

                    if (LoggedIn) {
                        // Number, owner ID and starting balance go to bank.createAccount as raw
                        // strings, so parsing and validation happen there.
                        String Num = "", id = "", balance = "";
                        try {
                            System.out.println("creating a bank account: \n enter the following information");
                            System.out.print("Number:");
                            Num = scanner.next();
                            System.out.print("ID:");
                            id = scanner.next();
                            System.out.print("Balance:");
                            balance = scanner.next();


                            // Used only for the log line: a balance typed as "12.5" is logged as
                            // "12.50", while the console echoes the text as typed.
                            DecimalFormat ds = new DecimalFormat("0.00"); //To format two digits after decimal point


                            // A false return and an exception are reported separately: false
                            // prints the failure message, while an exception prints its message
                            // and stack trace.
                            if (bank.createAccount(Num, id, balance)) { //Created Successfully
                                logFile.writeToLog("Account: " + Num + ", " + id + ", " + ds.format(Double.parseDouble(balance)) + " has been created successfully");
                                System.out.println("Account: " + Num + ", " + id + ", " + balance + " has been created successfully");
                            } else { //couldn't be created
                                logFile.writeToLog("Account couldn't be created " + Num + ", " + id + ", " + balance + " has been registered successfully");
                                System.out.println("Account couldn't be created " + Num + ", " + id + ", " + balance + " has been registered successfully");

                            }

                        } catch (Exception e) {
                            //Exception details are written to Log file
                            logFile.writeToLog("Exception: when attempting to create a bank account info: " + Num + ", " + id + ", " + balance + " .(Source:Main)");
                            System.out.println("Exception: when attempting to create a bank account info: " + Num + ", " + id + ", " + balance + " .(Source:Main)");
                            System.out.println(e.getMessage());
                            e.printStackTrace();

                        }

                    } else {
                        System.out.println("you have to login before executing this command");


                    }
                    break;

                case 5:
                    //User can display his all bank accounts
                    //User is prompted for his id, then his accounts are displayed
                    if (LoggedIn) {
                        String id = "";
                        try {
                            System.out.println("enter a user id\n");
                            id = scanner.next();
                            // Passes the entered ID string to the one-argument DisplayAllAccounts,
                            // distinct from the no-argument call in command 3.
                            bank.DisplayAllAccounts(id);
                        } catch (Exception e) {
                            logFile.writeToLog("Exception: when attempting to displaying all accounts for user whose id is " + id + " .(Source:Main)");
                            System.out.println("Exception: when attempting to displaying all accounts for user whose id is " + id + " .(Source:Main)");
                            System.out.println(e.getMessage());
                            e.printStackTrace();
                        }

                    } else {
                        System.out.println("you have to login before executing this command");


                    }

                    break;

                case 6:
                    //The user can deposit money to a bank account

                    if (LoggedIn) {
                        String Number = "";
                        String id = "";
                        String amount = "";
                        try {
                            System.out.println("Depositing money to account: \n enter the following information");
                            System.out.print("Number:");
                            Number = scanner.next();
                            System.out.print("ID:");
                            id = scanner.next();
                            System.out.print("Amount:");
                            amount = scanner.next();

                            // bank.Deposit takes the amount first, then account number and user
                            // ID, unlike the prompt order; a false return is printed but not
                            // written to the log.
                            if (bank.Deposit(amount, Number, id))
                                System.out.println("success. money was deposited");
                            else
                                System.out.println("not success.money wasn't deposited");


                        } catch (Exception e) {
                            logFile.writeToLog("Exception: when attempting to deposit money of " + amount + " to account  " + Number + " which belongs to user with id " + id + " .(Source:Main)");
                            System.out.println("Exception: when attempting to deposit money of " + amount + " to account  " + Number + " which belongs to user with id " + id + " .(Source:Main)");
                            System.out.println(e.getMessage());
                            e.printStackTrace();
                        }


                    } else {
                        System.out.println("you have to login before executing this command");


                    }
                    break;

                case 7:
                    //The user can withdraw money from a bank account

                    if (LoggedIn) {
                        String Number = "";
                        String id = "";
                        String amount = "";
                        try {
                            System.out.println("Withdrawing money from account: \n enter the following information");
                            System.out.print("Number:");
                            Number = scanner.next();
                            System.out.print("ID:");
                            id = scanner.next();
                            System.out.print("Amount:");
                            amount = scanner.next();
                            // Same argument order as Deposit: amount, account number, user ID;
                            // only an exception reaches the log.
                            if (bank.Withdraw(amount, Number, id))
                                System.out.println("success. money was withdrawn from account");
                            else
                                System.out.println("not success. Money wasn't withdrew from account");


                        } catch (Exception e) {
                            logFile.writeToLog("Exception: when attempting to withdrawing money of " + amount + " from account  " + Number + " which belongs to user with id " + id + " .(Source:Main)");
                            System.out.println("Exception: when attempting to withdrawing money of " + amount + " from account  " + Number + " which belongs to user with id " + id + " .(Source:Main)");
                            System.out.println(e.getMessage());
                            e.printStackTrace();
                        }


                    } else {
                        System.out.println("you have to login before executing this command");


                    }
                    break;

                case 8:
                    //A user can display all transactions done on all of his accounts

                    if (LoggedIn) {
                        String id = "";
                        try {
                            System.out.println("Displaying all Transactions made on all accounts owned by the user: \n enter the following information");

                            System.out.print("ID:");
                            id = scanner.next();

                            // Transactions are looked up by the entered user ID alone.
                            bank.DisplayAllTransactions(id);

                        } catch (Exception e) {
                            logFile.writeToLog("Exception: when attempting to display all transactions made on all accounts owned by user with user id " + id + " .source(Main)");

                            System.out.println("Exception: when attempting to display all transactions made on all accounts owned by user with user id " + id + " .source(Main)");
                            System.out.println(e.getMessage());
                            e.printStackTrace();

                        }


                    } else {
                        System.out.println("you have to login before executing this command");


                    }

                    break;

                case 9:
                    //A user can delete his accoount from the accounts platform

                    if (LoggedIn) {
                        String Number = "";
                        String id = "";

                        try {
                            System.out.println("deleting an account of yours: \n enter the following information");

                            System.out.print("Number:");
                            Number = scanner.next();
                            System.out.print("ID:");
                            id = scanner.next();
                            // DeleteAccount takes the account number before the user ID; only an
                            // exception is written to the log.
                            if (bank.DeleteAccount(Number, id))
                                System.out.println("success. account was deleted");
                            else System.out.println("unsuccessful. account wasn't deleted");


                        } catch (Exception e) {

                            logFile.writeToLog("Exception: when attempting to delete account number " + Number + " which belongs to user with id " + id + " .(Source:Main)");
                            System.out.println("Exception: when attempting to delete account number " + Number + " which belongs to user with id " + id + " .(Source:Main)");
                            System.out.println(e.getMessage());
                            e.printStackTrace();

                        }


                    } else {
                        System.out.println("you have to login before executing this command");

                    }

                    break;
                case 10:
                    //A user allowed to transfer money between his accounts on the platform

                    if (LoggedIn) {
                        String SourceAccount = "";
                        String DestinationAccount = "";

                        System.out.println("transferring money between accounts\n Enter the following information");

                        System.out.print("ID:");
                        String id = scanner.next();


                        System.out.print("Source Account Number:");
                        SourceAccount = scanner.next();

                        System.out.print("Destination Account Number:");
                        DestinationAccount = scanner.next();

                        System.out.print("Amount:");
                        String amount = scanner.next();

                        // Arguments go in the order user ID, source account, destination account,
                        // amount, which differs from the order used by Deposit and Withdraw.
                        if (bank.TransferMoneyBetweenAccounts(id, SourceAccount, DestinationAccount, amount))
                            System.out.println("transfer of money was successful");
                        else System.out.println("transfer of money wasn't successful");
                    } else {
                        System.out.println("you have to login before executing this command");
                    }


                    break;

                case 11:
                    //A user can log out from the platform
                    if (LoggedIn) {
                        System.out.println("logging out of " + loggedUser);

                        // Clearing both fields makes the next render show the main menu.
                        LoggedIn = false;
                        loggedUser = "";

                    } else {
                        System.out.println("you have to login before executing this command");
                    }
                    break;

                case 12:
                    //exiting the platform

                    System.out.println("Exiting");
                    logFile.writeToLog("Exit");
                    // System.exit ends the JVM here, so the break below is never reached and no
                    // menu is rendered again.
                    System.exit(0);
                    break;

                default:
                    // Reached for -1, which marks a non-numeric or overlong token, and for numbers
                    // with no case, such as 13.
                    System.out.println("Invalid command. ");
                    break;

            }

            // render view according to whether the user is logged in or not.
            // if not logged in, view the main menu
            if (!LoggedIn) {
                navigate("MainMenu");
                nextView.renderView();

            } else {
                navigate("SubMenu");
                nextView.renderView();
                // Prints the name-with-colon under the sub menu as a prompt prefix.
                System.out.println(loggedUser);
            }

            //reading the next command
            commandStr = scanner.next();

            // Same parsing rule as before the loop, so invalid input becomes -1 rather than an
            // exception.
            if (!isNumber(commandStr))
                command = -1;
            else command = Integer.parseInt(commandStr);


            // clear the logged user name when nobody is logged in
            if (!LoggedIn) {
                // Keeps loggedUser empty whenever no login is active, so a later sub-menu render
                // never shows a previous user.
                loggedUser = "";
            }
        }
    }

    public Scanner getScanner() {
        return scanner;
    }

    public void quit() {
        // Clears the flag that isRunning reports.
        running = false;
    }

    public boolean isRunning() {
        return running;
    }

    private boolean isNumber(String num) {
        // An empty token would pass both tests, but Scanner.next never returns an empty token.
        return num.length() < 10 && num.chars().allMatch(Character::isDigit); // up to 9 digits fit an int
    }
}
