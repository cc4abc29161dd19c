/*
 * Validates banking requests given as strings and hands them to Database, while keeping in-memory
 * lists of users, accounts and transactions with matching counters. The constructor loads users;
 * each Display method replaces its list with a fresh load, so a list holds whatever was loaded or
 * added last. Deposit, Withdraw and transfers change balances through Database first and record
 * transactions only afterwards, so a refused operation leaves no transaction behind. RegisterUser,
 * createAccount and login throw on bad input; the other operations print the problem and return
 * false.
 */
import java.sql.SQLException;
import java.time.LocalDate;
import java.util.Iterator;

public class Bank {
    /**
     * These lists are caches. A Display call overwrites a list rather than merging with it, and
     * the duplicate checks below see only what the list holds at that moment.
     */
    CustomArrayList<User> Users;
    CustomArrayList<Account> Accounts;
    CustomArrayList<Transaction> Transactions;

    /**
     * Created with each Bank, and Database fetches its connection in its own constructor.
     */
    Database db = new Database();
    // counts
    int UsersCount = 0;
    int AccountsCount = 0;
    int TransactionsCount = 0;
    final int MaximumUsers = 100;
    public Bank(){
        try{
            // loadUsers returns null when its query fails, hence the fallback to an empty list.
            Users = db.loadUsers();
            if(Users == null) Users = new CustomArrayList<User>();
            UsersCount = Users.size();
            // Accounts and Transactions are not loaded here; they stay empty until a Display
            // method or an add fills them.
            if(Accounts== null) Accounts = new CustomArrayList<Account>();
            if(Transactions == null) Transactions = new CustomArrayList<Transaction>();

        }
        catch (Exception e){
            System.out.println("Exception: " + e.getMessage());
            e.printStackTrace();
        }

    }
    public boolean RegisterUser(String ID, String Name, String Password, String Email) throws Exception {
        User user = new User(ID, Name, Password, Email);
        // check if the user already exists nothing will be allowed to be added
        if(Users.size() >= 1){
            Iterator<User> it = Users.iterator();
            Users.Reset();
            User nextUser;
            while(it.hasNext()){
                nextUser = it.next();
                if(nextUser != null){
                    // Only users in the in-memory list are compared, and a matching ID throws
                    // before the list or the database is touched.
                    if(nextUser.getID() == user.getID()){
                        throw new Exception("User " + user.getName() + " Already Exists " + Name);
                    }
                }
            }
        }
        // The list is updated before the insert. addUser rethrows any failure as SQLException,
        // which propagates to the caller.
        Users.add(user); // add the user (new) this will add him to the current list as well
        db.addUser(user);
        UsersCount++;
        return true;
    }
    /**
     * Returns true on a name and password match and otherwise throws, so a caller never gets false
     * and must catch exceptions to detect a failed login.
     */
    public boolean login(String UserName, String Password) throws IndexOutOfBoundsException, Exception {
        if(this.Users.size() == 0) throw new Exception("no users exists");
        try{
            User u ;
            for(int i = 0;i < this.Users.size(); i++){
                u = this.Users.get(i);
                if(u == null) System.out.println("user is null. Source(Bank.java)");
                if(u.getName().equals(UserName) && u.getPassword().equals(Password)) return true;
            }
        } catch (IndexOutOfBoundsException exc){ throw new IndexOutOfBoundsException(); }
        throw new Exception("Exception user doesn't exist (credential are not correct)");
    }
    public boolean createAccount(String num, String id, String bal) throws IndexOutOfBoundsException, Exception {
        // Building the Account first runs its digit checks on all three strings, so bad input
        // throws before any lookup.
        Account ac = new Account(num, id, bal);
        // check if the user exists first
        boolean UserExists = false;
        User u;
        for(int i = 0; i < this.Users.size(); i++){
            u = this.Users.get(i);
            if(u.getID() == Integer.parseInt(id)) UserExists = true;
        }
        if(!UserExists) throw new Exception("User doens't exist. can't create an account for user who doesn't exist. user id input was " + id);
        // add the accounts and check if already exists
        if(Accounts.size() >= 1){
            Account acc2;
            for(int i =0; i < this.Accounts.size(); i++){
                acc2 = this.Accounts.get(i);
                // A duplicate means the same number and id pair among the accounts currently in
                // memory.
                if(acc2.getNumber() == Integer.parseInt(num) && acc2.getId() == Integer.parseInt(id)) throw new Exception("Exception: account already exists");
            }
        }
        Accounts.add(ac);
        db.addAccount(ac); // add to database
        AccountsCount++;
        return true;
    }
    public boolean Deposit(String amount, String accNum, String ID) throws Exception {
        try{
            Transaction tr = new Transaction(accNum, ID, "Deposit ("+amount+")", LocalDate.now().toString());
            // isDouble accepts no sign, so an amount such as -5 is refused here with a printed
            // message.
            if(!isDouble(amount)){
                System.out.println("amount should be a positive double value (number with decimal points. value input was " + amount);
                return false;
            }
            if(!isNumber(accNum)) {
                System.out.println("account number should be an integer value. value input was " + accNum);
                return false;
            }
            // a refused deposit adds no transaction
            if(!db.Deposit(Double.parseDouble(amount), Integer.parseInt(accNum))) return false;
            // add the transaction to the database
            int rs = db.addTransaction(tr);
            // rs is the inserted row count. The in-memory list and counter change only when a row
            // was written, yet the method still returns true because the balance has already
            // changed.
            if(rs >= 1) {
                System.out.println("Transaction Added successfully");
                this.Transactions.add(tr);
                TransactionsCount++;
            }
            else System.out.println("Transaction wasn't added");
            return true;
        } catch (Exception e){
            e.printStackTrace();
            return false;
        }
    }
    public boolean Withdraw(String amount, String accNum, String ID){
        try{
            // Unlike Deposit, the user ID is passed on to Database.Withdraw, which requires the
            // account to belong to that user.
            Transaction tr = new Transaction(accNum, ID, "Withdraw ("+amount+")", LocalDate.now().toString());

            // check if the input amount and accNum is correct
            if(!isDouble(amount)){
                System.out.println("amount should be a positive double value (number with decimal points. value input was " + amount);
                return false;
            }
            if(!isNumber(accNum)) {
                System.out.println("account number should be an integer value. value input was " + accNum);
                return false;
            }
            // only from an account of the user ID; a refused withdrawal adds no transaction
            if(!db.Withdraw(Double.parseDouble(amount), Integer.parseInt(accNum), Integer.parseInt(ID))) return false;
            // add the transaction to the database
            int rs = db.addTransaction(tr);
            if(rs >= 1) {
                System.out.println("Transaction Added successfully");
                this.Transactions.add(tr);
                TransactionsCount++;
            }
            else System.out.println("Transaction wasn't added");
            return true;

        } catch (Exception e){
            e.printStackTrace();
            return false;
        }
    }
    /**
     * Replaces Accounts with this user's accounts and resets AccountsCount; the rows are printed
     * by Database.loadAccounts.
     */
    public void DisplayAllAccounts(String id) {
        try {
            // A non-digit id throws into the catch below, which only prints it, so the caller sees
            // no error.
            if(!isNumber(id)) throw new Exception("invalid user id was input. your input was " + id);
            else Accounts = db.loadAccounts(Integer.parseInt(id));
            AccountsCount = Accounts.size();
            if(Accounts.size() == 0) System.out.println("no accounts exists for this user with id " + id);
        } catch (SQLException exc){
            exc.printStackTrace();
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Replaces Accounts with every account that joins to a user row.
     */
    public void DisplayAllAccounts() {
        try {
            Accounts = db.loadAccounts();
            AccountsCount = Accounts.size();
            if (Accounts.size() == 0) System.out.println("no accounts exists for any user");
        } catch (SQLException exc){
            exc.printStackTrace();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Reloads Users and resets UsersCount to its size; the rows are printed inside loadUsers.
     */
    public void DisplayAllUsers() {
        try {
            this.Users = db.loadUsers();
            this.UsersCount = Users.size();
            if(Users.size() == 0) System.out.println("no users exists");
        }catch (SQLException e){
            e.printStackTrace();
        }
    }
    /**
     * Replaces Transactions with the user's stored transactions; LoadTransactions prints each row.
     */
    public void DisplayAllTransactions(String ID) {
        try {
            if(!isNumber(ID)) throw new Exception("Exception: invalid user id. user id which was input is " + ID);
            Transactions = db.LoadTransactions(Integer.parseInt(ID));
            this.TransactionsCount = Transactions.size();
            if(Transactions.size() == 0) System.out.println("no transactions stored or exists for this user");
        } catch (SQLException e){
            e.printStackTrace();
        } catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Returns true only when Database deleted a row matching both number and owner. Bad input and
     * exceptions print and give false.
     */
    public boolean DeleteAccount(String Num, String ID){
        try{
            if(!isNumber(Num)) {
                System.out.println("account number should be an integer value. value input was " + Num);
                return false;
            }
            if(!isNumber(ID)) {
                System.out.println("ID  should be an integer value. value input was " + ID);
                return false;
            }
            return db.DeleteAccount(Integer.parseInt(Num), Integer.parseInt(ID)); // returns true or false
        } catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }
    /**
     * All four strings are checked before any database call, so a bad value costs no query.
     */
    public boolean TransferMoneyBetweenAccounts(String ID, String SourceAccount, String DestinationAccount, String Amount){
        if(!isNumber(ID)) {
            System.out.println("ID  should be an integer value. value input was " + ID);
            return false;
        }
        if(!isNumber(SourceAccount)) {
            System.out.println("Source Account Number should be an integer value. value input was " + SourceAccount);
            return false;
        }
        if(!isNumber(DestinationAccount)) {
            System.out.println("Destination Account Number should be an integer value. value input was " + DestinationAccount);
            return false;
        }
        if(!isDouble(Amount)){
            System.out.println("Amount Number should be a double value. value input was " + Amount);
            return false;
        }
        try{
            // a refused transfer adds no transactions
            if(!db.TransferMoneyBetweenAccount(
                Integer.parseInt(ID), Integer.parseInt(SourceAccount), Integer.parseInt(DestinationAccount), Double.parseDouble(Amount)
            )) return false;
            // Two transaction rows are recorded, one per account, each carrying the amount in its
            // type text. Both use the caller's ID, even for the destination account.
            Transaction tr = new Transaction(SourceAccount, ID, "Transferred from ("+Amount+")", LocalDate.now().toString());
            int rs = db.addTransaction(tr);
            if(rs >= 1) {
                System.out.println("Transaction Added successfully");
                this.Transactions.add(tr);
                TransactionsCount++;
            }
            Transaction tr2 = new Transaction(DestinationAccount, ID, "Transferred to ("+Amount+")", LocalDate.now().toString());
            rs = db.addTransaction(tr2);
            if(rs >= 1) {
                System.out.println("Transaction Added successfully");
                this.Transactions.add(tr2);
                TransactionsCount++;
            }
            // True once the transfer has committed, whether or not the transaction rows were
            // stored.
            return true;

        } catch (Exception Exc){
            Exc.printStackTrace();
        }
        return false;
    }
    /**
     * Counts users in memory as of the last load or registration, not a database count.
     */
    public int NumberOfUsers(){ return this.UsersCount; }

    // ---------- Helper Methods
    private boolean isNumber(String num) {
        // Accepts digits only, so signs, spaces and dots are rejected. A digit string too long for
        // int passes here, and a later parseInt then throws NumberFormatException.
        return num.chars().allMatch(Character::isDigit);
    }
    private boolean isDouble(String num){
        // Same rule as in Account: plain digits, or digits with one dot such as "3.75" or ".5".
        boolean containsDigits = num.chars().allMatch(Character::isDigit);
        boolean containsDecimal = num.matches("\\d*\\.\\d*");
        if(containsDigits) return true;
        else if(containsDecimal) return true;
        return false;
    }
}
