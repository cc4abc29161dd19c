/*
 * Runs the JDBC statements behind Bank. It loads users, accounts and transactions into
 * CustomArrayList objects while printing each row, inserts rows, and updates, deletes and moves
 * money between accounts. The instance connection comes from ConnectionManager at construction;
 * the update, delete, deposit, withdraw and transfer methods call getConnection themselves.
 * Loaders print exceptions and return null or a partial list, update methods mostly return false,
 * and the add methods rethrow failures as SQLException. Only the transfer turns auto-commit off,
 * so its debit and credit commit or roll back together.
 */
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class Database {
    /**
     * Set once in the constructor and used by the load and add methods.
     */
    Connection conn;
    public Database(){
         conn = ConnectionManager.getConnection();
    }
    // load the data from database to the program
    public CustomArrayList<User> loadUsers() throws SQLException {
        // Returns the filled list, or null if the query or any User construction fails. The
        // declared SQLException does not escape, because the try catches every Exception.
        System.out.println("all users");
        CustomArrayList<User> users = new CustomArrayList<User>();
        try {
            String SQL = "SELECT * FROM Users;";
            PreparedStatement stmt = conn.prepareStatement(SQL);
            ResultSet rs = stmt.executeQuery();
            while(rs.next()) {
                System.out.println("ID: " + rs.getInt("ID") + "  Name: " + rs.getString("Name") + "  Email: " + rs.getString("Email"));
                // The int ID is turned back into text because User's constructor takes strings.
                users.add(new User(rs.getInt("ID")+"", rs.getString("Name"), rs.getString("Password"), rs.getString("Email")));
            }
            return users;
        }
        catch (Exception e){
            System.out.println("Exception: "+ e.getMessage());
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Unlike loadUsers, a failure here returns the rows read so far instead of null.
     */
    public CustomArrayList<Account> loadAccounts(int ID) throws SQLException {
        System.out.println("all accounts for user with ID = " + ID);
        CustomArrayList<Account> accounts = new CustomArrayList<>();
        try {
            String SQL = "SELECT * FROM Accounts WHERE ID = ?;";
            PreparedStatement stmt = conn.prepareStatement(SQL);
            stmt.setInt(1, ID);
            ResultSet rs = stmt.executeQuery();
            // Used only for printing, so 12.5 shows as $12.50, while the Account receives the raw
            // double text.
            DecimalFormat ds = new DecimalFormat("0.00");
            while(rs.next()) {
                System.out.println("Number: " + rs.getInt("Number") + "  ID: " + rs.getInt("ID") + "  Balance: $" + ds.format(rs.getDouble("Balance")));
                // Concatenation yields text such as "12.5", which Account's isDouble check
                // accepts.
                accounts.add(new Account(rs.getInt("Number")+"", rs.getInt("ID")+"", rs.getDouble("Balance")+""));
            }
        }
        catch (Exception e){
            System.out.println("Exception: "+ e.getMessage());
            e.printStackTrace();
        }
        return accounts;
    }
    /**
     * The natural join keeps only account rows that match a user row on their shared column names,
     * which lets each printed row include the user's Name.
     */
    public CustomArrayList<Account> loadAccounts() throws SQLException {
        System.out.println("all accounts for users");
        CustomArrayList<Account> accounts = new CustomArrayList<>();
        try {
            String SQL = "SELECT * FROM Accounts NATURAL JOIN Users;";
            PreparedStatement stmt = conn.prepareStatement(SQL);
            ResultSet rs = stmt.executeQuery();
            DecimalFormat ds = new DecimalFormat("0.00");
            while(rs.next()) {
                System.out.println("Number: " + rs.getInt("Number") + "  ID: " + rs.getInt("ID") + "  Name: " + rs.getString("Name") + "  Balance: $" + ds.format(rs.getDouble("Balance")));
                accounts.add(new Account(rs.getInt("Number")+"", rs.getInt("ID")+"", rs.getDouble("Balance")+""));
            }
        }
        catch (Exception e){
            System.out.println("Exception: "+ e.getMessage());
            e.printStackTrace();
        }
        return accounts;
    }
    // Transactions Are all Stored
    public CustomArrayList<Transaction> LoadTransactions(int ID) throws SQLException, Exception {
        System.out.println("all transactions for user with ID = " + ID);
        // Each Transaction is rebuilt with the stored Date column as text; a failure returns the
        // rows read so far.
        CustomArrayList<Transaction> transactions = new CustomArrayList<>();
        try {
            String SQL = "SELECT * FROM Transactions WHERE ID = ?;";
            PreparedStatement stmt = conn.prepareStatement(SQL);
            stmt.setInt(1, ID);
            ResultSet rs = stmt.executeQuery();
            while(rs.next()) {
                System.out.println("Number: " + rs.getInt("Number") + "  ID: " + rs.getInt("ID") + "  Type: " + rs.getString("Type") + "  Date: " + rs.getDate("Date"));
                transactions.add(new Transaction(rs.getInt("Number")+"", rs.getInt("ID")+"", rs.getString("Type")+"", rs.getDate("Date")+""));
            }
        }
        catch (Exception e){
            System.out.println("Exception: "+ e.getMessage());
            e.printStackTrace();
        }
        return transactions;
    }

    // Save User
    public int addUser(User user) throws SQLException {
        try{
            // Values are inserted by position, so their order must follow the Users table's column
            // order. The method returns the affected row count and wraps any failure, SQL or not,
            // in SQLException.
            String SQL  = "INSERT INTO Users VALUES(?, ?, ?, ?);";
            PreparedStatement stmt = conn.prepareStatement(SQL);
            stmt.setInt(1, user.getID());
            stmt.setString(2, user.getName());
            stmt.setString(3, user.getPassword());
            stmt.setString(4, user.getEmail());
            int successed = stmt.executeUpdate();  // if successed is >= 1 then successed
            return successed;
        }
        catch (Exception e){
            e.printStackTrace();
            throw new SQLException("SQLException: " + e.getMessage() + " .source(Database.java)");
        }
    }
    // Save Account
    public int addAccount(Account account) throws SQLException {
        try{
            // Inserts number, owner id and balance by position, in that order, and returns the
            // affected row count.
            String SQL  = "INSERT INTO Accounts VALUES  (?, ?, ?)";
            PreparedStatement stmt = conn.prepareStatement(SQL);
            System.out.println("account number being inserted is: " + account.getNumber());
            stmt.setInt(1, account.getNumber());
            stmt.setInt(2, account.getId());
            // The balance is rounded to two decimals through text. Locale.ROOT keeps a dot
            // separator so parseDouble can read it back, e.g. 10.456 becomes "10.46" and then
            // 10.46.
            DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.ROOT));
            stmt.setDouble(3, Double.parseDouble(df.format(account.getBalance())));
            int successed = stmt.executeUpdate();  // if successed is >= 1 then successed
            return successed;
        }
        catch (Exception e){
            e.printStackTrace();
            throw new SQLException("SQLException: " + e.getMessage() + " .source(Database.java)");
        }
    }
    // Store Transactions
    public int addTransaction(Transaction tr) throws SQLException {
        try{
            // Only three columns are named, so the stored date comes from the table's handling of
            // omitted columns, not from the Transaction object.
            String SQL  = "INSERT INTO Transactions(Number, ID, Type) VALUES  (?, ?, ?)";
            PreparedStatement stmt = conn.prepareStatement(SQL);
            stmt.setInt(1, tr.getNumber());
            stmt.setInt(2, tr.getID());
            stmt.setString(3, tr.getType());
            int successed = stmt.executeUpdate();  // if successed is >= 1 then successed
            return successed;
        }
        catch (Exception e){
            e.printStackTrace();
            throw new SQLException("SQLException: " + e.getMessage() + " .source(Database.java)");
        }
    }
    // Update User information
    public static boolean UpdateUser(int id, String Name, String Password, String Email) throws SQLException{
        // Static, so it uses a connection fetched here rather than the instance field. It returns
        // true only when a row with this id changed, and false on an SQL error.
        String SQL = "UPDATE Users SET Name = ?, Password = ?, Email = ? WHERE ID = ?";
        Connection conn = ConnectionManager.getConnection();
        try{
            PreparedStatement stmt = conn.prepareStatement(SQL);
            stmt.setString(1, Name);
            stmt.setString(2, Password);
            stmt.setString(3, Email);
            stmt.setInt(4, id);
            int res = stmt.executeUpdate();  //int res  = if > 0 then the update went successfully
            return res > 0;
        }catch (SQLException e){
            e.printStackTrace();
        }
        return false;
    }
    // Update Number Of Account
    public boolean UpdateAccount(int Num, int ID, double balance) throws SQLException{
        // Sets the balance outright rather than adjusting it. False means no row matched both
        // number and id, or the statement failed.
        String SQL = "UPDATE Accounts SET Balance = ? WHERE Number = ? and ID = ?;";
        Connection conn = ConnectionManager.getConnection();
        try{
            PreparedStatement stmt = conn.prepareStatement(SQL);
            stmt.setDouble(1, balance);
            stmt.setInt(2, Num);
            stmt.setInt(3, ID);
            return stmt.executeUpdate() > 0;
        }catch (SQLException e){
            e.printStackTrace();
        }
        return false;
    }
    //Delete User Accounts
    public boolean DeleteAccount(int Num, int ID) throws SQLException{
        try{
            // Deletes only a row where both number and owner id match; zero rows or an SQL error
            // both give false.
            String SQL = "DELETE FROM Accounts WHERE Number = ? and ID = ?";
            Connection conn = ConnectionManager.getConnection();
            PreparedStatement stmt = conn.prepareStatement(SQL);
            stmt.setInt(1, Num);
            stmt.setInt(2, ID);
            int ResultNum = stmt.executeUpdate();
            if (ResultNum >= 1) {
                System.out.println("" + ResultNum + " record(s) have been deleted successfully");
                return true;
            }
            System.out.println("no records have been deleted");
            return false;
        } catch (SQLException e){
            e.printStackTrace();
        }
        return false;
    }
    //Deposit or Add Amount To Specific Account
    public boolean Deposit(double amount, int Number) throws SQLException, Exception {
        // The account is looked up by number alone, so a deposit can target any user's account.
        String SQL = "SELECT * FROM Accounts WHERE Number = ?";
        Connection conn = ConnectionManager.getConnection();
        try{
            PreparedStatement stmt = conn.prepareStatement(SQL);
            stmt.setDouble(1, Number);
            ResultSet rs = stmt.executeQuery();
            // A missing account is signalled by an exception thrown and caught within this method,
            // which turns it into false.
            if (!rs.next()) { throw new Exception("Exception: when attempting to deposit money of $" + amount + " to account number: " + Number + " which doesn't exists");  }
            else{
                // The sum is computed in SQL from the stored value, so a balance of 40.00 plus
                // 10.5 becomes 50.50 without reading it into Java.
                String SQLInsert = "UPDATE Accounts SET Balance = Balance + ? WHERE Number = ?";
                try{
                    PreparedStatement stmtInsert = conn.prepareStatement(SQLInsert);
                    stmtInsert.setDouble(1, amount);
                    stmtInsert.setInt(2, Number);
                    int res = stmtInsert.executeUpdate();
                    if(res >= 1){
                        System.out.println("Money of " + amount + " has been deposited to account number:  " + Number + " successfully");
                    } else System.out.println("no money has been deposited (updated)");
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        }catch (SQLException e){
            e.printStackTrace();
        } catch (Exception ex){
            ex.printStackTrace();
            return false;
        }
        return true;
    }
    //Withdraw Amount From Specific Account
    public boolean Withdraw(double amount, int Number, int ID){
        // Matches both number and owner id, so only the owner's account can be debited.
        String SQL = "SELECT * FROM Accounts WHERE Number = ? and ID = ?";
        Connection conn = ConnectionManager.getConnection();
        try{
            PreparedStatement stmt = conn.prepareStatement(SQL);
            stmt.setDouble(1, Number);
            stmt.setInt(2, ID);
            ResultSet rs = stmt.executeQuery();
            if (!rs.next()) { throw new Exception("Exception: when attempting to withdraw money of $" + amount + " from account number: " + Number + " which doesn't exists for user " + ID);  }
            else{
                // With a balance of 30 and an amount of 50, finalBalance is -20, so the method
                // prints and returns false. With an amount of 30 it is 0, and the withdrawal goes
                // ahead.
                double finalBalance = rs.getDouble("Balance") - amount;
                if(!(finalBalance < 0)){
                    // Ownership was already confirmed by the select above, so the update matches
                    // on number alone.
                    String SQLInsert = "UPDATE Accounts SET Balance = Balance - ? WHERE Number = ?";
                    try{
                        PreparedStatement stmtInsert = conn.prepareStatement(SQLInsert);
                        stmtInsert.setDouble(1, amount);
                        stmtInsert.setInt(2, Number);
                        int resUpdate = stmtInsert.executeUpdate();
                        if(resUpdate >= 1){
                            System.out.println("Money of " + amount + " has been withdrawn from account number:  " + Number + " successfully. new balance is: " + finalBalance);
                        } else System.out.println("no money has been withdrawn from account number " + Number);
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                }
                else {
                    // finalBalance + amount gives back the balance read from the row, for the
                    // message.
                    System.out.println("Insufficient balance: can't withdrew " + amount + " from account " + Number + " with balance : " + (finalBalance+amount));
                    return false;
                }
            }
        }catch (SQLException e){
            e.printStackTrace();
        } catch (Exception ex){
            ex.printStackTrace();
            return false;
        }
        return true;
    }
    /**
     * Checks in order that the user exists, that the source account belongs to the user and covers
     * the amount, and that the destination exists. Any failed check returns false before any
     * balance changes.
     */
    public boolean TransferMoneyBetweenAccount(int ID, int SourceAcc, int DestinationAcc, double amount) throws SQLException {
        double balance = -1;
        // check if the user exists
        String SQL = "SELECT * FROM Users WHERE ID = ?";
        Connection conn = ConnectionManager.getConnection();
        try{
            PreparedStatement stmt = conn.prepareStatement(SQL);
            stmt.setInt(1, ID);
            ResultSet UserRes = stmt.executeQuery();
            if (!UserRes.next()){
                return false;
            }
            else{
                // check if the source account exists and belongs to the user
                SQL = "SELECT * FROM Accounts WHERE Number = ? and ID = ?";
                conn = ConnectionManager.getConnection();
                stmt = conn.prepareStatement(SQL);
                stmt.setInt(1, SourceAcc);
                stmt.setInt(2, ID);
                ResultSet SAccRes = stmt.executeQuery();
                if(!SAccRes.next()) {
                    System.out.println("Exception: insufficient amount of money in account " + SourceAcc + ". can't transfer " + amount + " of money from this account. current balance is " + balance + " .source(TransferBetweenAccount");
                    return false;
                } else{ balance = SAccRes.getDouble("Balance"); }
                    // balance - amount must be at least zero, so a balance of 100 can move 100 but
                    // not 100.01.
                    if(!((balance-amount) >= 0)){
                        return false;
                    }
                    else{
                        // check if the destination account exists
                        SQL = "SELECT * FROM Accounts WHERE Number = ?";
                        conn = ConnectionManager.getConnection();
                        stmt = conn.prepareStatement(SQL);
                        stmt.setInt(1, DestinationAcc);
                        ResultSet DAccRes = stmt.executeQuery();
                        if(!DAccRes.next()) {
                            return false;
                        } else{ // withdraw from the source account and deposit to the destination in one transaction
                            int updateR1 = 0;
                            int updateR2 = 0;
                            SQL = "UPDATE Accounts SET Balance = Balance - ? WHERE Number = ? and ID = ?";
                            conn = ConnectionManager.getConnection();
                            // From here both updates stay uncommitted until the commit or rollback
                            // below.
                            conn.setAutoCommit(false);
                            stmt = conn.prepareStatement(SQL);
                            stmt.setDouble(1, amount);
                            stmt.setInt(2, SourceAcc);
                            stmt.setInt(3, ID);
                            updateR1 = stmt.executeUpdate();
                            // The credit matches on number only, so the destination may belong to
                            // any user.
                            String SQL2 = "UPDATE Accounts SET Balance = Balance + ? WHERE Number = ?";
                            PreparedStatement stmt2 = conn.prepareStatement(SQL2);
                            stmt2.setDouble(1, amount);
                            stmt2.setInt(2, DestinationAcc);
                            updateR2 = stmt2.executeUpdate();
                            // If either update changed no row, the rollback discards the other, so
                            // neither balance moves.
                            if(updateR1 < 1 || updateR2 < 1) {
                                conn.rollback();
                                return false;
                            }
                            conn.commit();
                            System.out.println("Success. a $" + amount + " of money has been transferred from account  " + SourceAcc + " to " + DestinationAcc + " for user " + ID);
                            return true; // user transfered the money successfully
                        }
                    }
                }
        }
        catch (Exception exc){
            System.out.println("Exception: " + exc.getMessage() + " when attempting to transfer money from account " + SourceAcc + " to account " + DestinationAcc + " for user with ID " + ID + " .source(TransferBetweenAccount");
            exc.printStackTrace();
            if(!conn.getAutoCommit()) conn.rollback(); // undo the first update when the second fails
        }
        return false;
    }
}
