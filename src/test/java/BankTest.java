/*
 * Tests Bank against a real database. Each test empties the Users, Accounts and Transactions
 * tables and builds a new Bank, then calls its methods with string arguments. It checks the
 * returned value or exception message and the rows the tables now hold, read through fresh
 * connections. Several tests build a second Bank to check that it sees what the first one stored.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.time.LocalDate;

import org.junit.Before;
import org.junit.Test;

// runs against the database that Surefire's db.url names (bank_test), emptied before each test
public class BankTest {
    private Bank bank;

    /**
     * Shared with Assignment1Test so that test also starts from empty tables; all three DELETEs
     * run on the one connection opened for this call.
     */
    static void emptyTables() throws SQLException {
        try (Connection conn = ConnectionManager.getConnection(); Statement stmt = conn.createStatement()) {
            stmt.executeUpdate("DELETE FROM Users");
            stmt.executeUpdate("DELETE FROM Accounts");
            stmt.executeUpdate("DELETE FROM Transactions");
        }
    }

    /**
     * Reads the stored balance straight from Accounts, so assertions check the database rather
     * than any list a Bank keeps; a missing account fails the test.
     */
    private static double balance(int number) throws SQLException {
        try (Connection conn = ConnectionManager.getConnection();
             PreparedStatement stmt = conn.prepareStatement("SELECT Balance FROM Accounts WHERE Number = ?")) {
            stmt.setInt(1, number);
            ResultSet rs = stmt.executeQuery();
            assertTrue("account " + number + " exists", rs.next());
            return rs.getDouble(1);
        }
    }

    /**
     * Counts the rows a table holds, for example to prove that a refused call stored nothing.
     */
    private static int rows(String table) throws SQLException {
        try (Connection conn = ConnectionManager.getConnection(); Statement stmt = conn.createStatement()) {
            ResultSet rs = stmt.executeQuery("SELECT COUNT(*) FROM " + table);
            rs.next();
            return rs.getInt(1);
        }
    }

    @Before
    public void setUp() throws Exception {
        emptyTables();
        bank = new Bank();
    }

    /**
     * Alice (user 1) owns account 10 with 500 and Bob (user 2) owns account 20 with 100.25; the
     * tests below rely on these numbers.
     */
    private void twoUsersWithAccounts() throws Exception {
        bank.RegisterUser("1", "Alice", "Password1!", "alice@example.com");
        bank.RegisterUser("2", "Bob", "Password2!", "bob@example.org");
        bank.createAccount("10", "1", "500");
        bank.createAccount("20", "2", "100.25");
    }

    @Test
    public void registeredUserIsStoredAndLoadedByANewBank() throws Exception {
        assertTrue(bank.RegisterUser("1", "Alice", "Password1!", "alice@example.com"));
        Bank restarted = new Bank();
        // A new Bank must find the user that the first one stored, with every field as registered.
        assertEquals(1, restarted.NumberOfUsers());
        User user = restarted.Users.get(0);
        assertEquals("Alice", user.getName());
        assertEquals("Password1!", user.getPassword());
        assertEquals("alice@example.com", user.getEmail());
    }

    @Test
    public void everyRegistrationRefusesAnExistingId() throws Exception {
        bank.RegisterUser("1", "Alice", "Password1!", "alice@example.com");
        bank.RegisterUser("2", "Bob", "Password2!", "bob@example.org");
        // Both the last and the first registered ID must be refused with a message containing
        // Already Exists, and no third row may appear.
        for (String id : new String[] {"2", "1"}) {
            try {
                bank.RegisterUser(id, "Carol", "Password3!", "carol@example.net");
                fail("registered a second user with ID " + id);
            } catch (Exception e) {
                assertTrue(e.getMessage(), e.getMessage().contains("Already Exists"));
            }
        }
        assertEquals(2, rows("Users"));
    }

    @Test
    public void userRulesRefuseBadFieldsAndTakeGoodOnes() throws Exception {
        // Each row breaks one rule. They are, in order: a non-digit ID, a digit in the name, a
        // short password, and a password without a special character, without an uppercase letter
        // or without a digit. The last three are an email without @, a domain without a dot, and
        // parentheses in the email.
        String[][] refused = {
            {"1a", "Alice", "Password1!", "alice@example.com"},
            {"1", "Alice2", "Password1!", "alice@example.com"},
            {"1", "Alice", "Pass1", "alice@example.com"},
            {"1", "Alice", "Password1", "alice@example.com"},
            {"1", "Alice", "password1!", "alice@example.com"},
            {"1", "Alice", "Password!", "alice@example.com"},
            {"1", "Alice", "Password1!", "alice.example.com"},
            {"1", "Alice", "Password1!", "alice@example"},
            {"1", "Alice", "Password1!", "ali(ce)@example.com"},
        };
        for (String[] user : refused) {
            try {
                bank.RegisterUser(user[0], user[1], user[2], user[3]);
                fail("registered " + String.join(", ", user));
            } catch (Exception expected) {
            }
        }
        // No refused row may leave a user behind; the accepted user then shows that # counts as a
        // special character and that +, _, - and dots are allowed in an email.
        assertEquals(0, rows("Users"));
        assertTrue(bank.RegisterUser("1", "Alice", "Pass#word1", "alice.b+bank_1-x@my-example.com"));
    }

    @Test
    public void loginNeedsUsersAndTheRightPassword() throws Exception {
        // With no users, login must throw with exactly the message no users exists.
        try {
            bank.login("Alice", "Password1!");
            fail("logged in with no users");
        } catch (Exception e) {
            assertEquals("no users exists", e.getMessage());
        }
        bank.RegisterUser("1", "Alice", "Password1!", "alice@example.com");
        assertTrue(bank.login("Alice", "Password1!"));
        // A wrong password must throw rather than return false.
        try {
            bank.login("Alice", "Password2!");
            fail("logged in with a wrong password");
        } catch (Exception e) {
            assertTrue(e.getMessage(), e.getMessage().contains("credential are not correct"));
        }
    }

    @Test
    public void listsLoadWhatTheDatabaseHolds() throws Exception {
        // other is built before any user exists, so the lists it shows must be read from the
        // database when each Display method runs, not when the Bank is built.
        Bank other = new Bank();
        twoUsersWithAccounts();
        PrintStream out = System.out;
        ByteArrayOutputStream shown = new ByteArrayOutputStream();
        System.setOut(new PrintStream(shown, true));
        try {
            other.DisplayAllUsers();
        } finally {
            System.setOut(out);
        }
        // The user listing must show the name and never the password.
        assertTrue(shown.toString(), shown.toString().contains("Alice") && !shown.toString().contains("Password1!"));
        assertEquals(2, other.Users.size());
        other.DisplayAllAccounts();
        assertEquals(2, other.Accounts.size());
        // Given a user ID, the accounts list must narrow to that user's accounts: only Bob's
        // account 20 with 100.25.
        other.DisplayAllAccounts("2");
        assertEquals(1, other.Accounts.size());
        assertEquals(20, other.Accounts.get(0).getNumber());
        assertEquals(100.25, other.Accounts.get(0).getBalance(), 0.001);
    }

    @Test
    public void createAccountIsStoredAndRefusedForAMissingUserOrAnExistingAccount() throws Exception {
        bank.RegisterUser("1", "Alice", "Password1!", "alice@example.com");
        bank.RegisterUser("2", "Bob", "Password2!", "bob@example.org");
        assertTrue(bank.createAccount("10", "1", "500"));
        assertEquals(500, balance(10), 0.001);
        try {
            bank.createAccount("11", "9", "5");
            fail("created an account for a missing user");
        } catch (Exception e) {
            assertTrue(e.getMessage(), e.getMessage().contains("can't create an account for user who doesn't exist"));
        }
        try {
            bank.createAccount("10", "1", "5");
            fail("created an existing account");
        } catch (Exception e) {
            assertTrue(e.getMessage(), e.getMessage().contains("account already exists"));
        }
        // Account 10 already belongs to Alice, so giving it to Bob is refused, and a negative
        // opening balance is refused.
        for (String[] refused : new String[][] {{"10", "2", "5"}, {"11", "1", "-5.0"}}) {
            try {
                bank.createAccount(refused[0], refused[1], refused[2]);
                fail("created account " + String.join(", ", refused));
            } catch (Exception expected) {
            }
        }
        assertEquals(1, rows("Accounts"));
        // Still 500: the refused repeat of account 10 with 5 changed nothing.
        assertEquals(500, balance(10), 0.001);
    }

    @Test
    public void depositAndWithdrawChangeTheBalanceAndStoreATransaction() throws Exception {
        twoUsersWithAccounts();
        // 500 + 25.50 = 525.50, then 525.50 - 100 = 425.50; each of the two calls adds one
        // transaction row.
        assertTrue(bank.Deposit("25.50", "10", "1"));
        assertEquals(525.50, balance(10), 0.001);
        assertTrue(bank.Withdraw("100", "10", "1"));
        assertEquals(425.50, balance(10), 0.001);
        assertEquals(2, rows("Transactions"));
    }

    @Test
    public void badDepositsAndWithdrawalsReturnFalseAndLeaveTheBalances() throws Exception {
        twoUsersWithAccounts();
        // Each refusal must return false rather than throw. The cases are a non-numeric amount, a
        // non-numeric account, a withdrawal of 1000 from 500, a missing account 99, negative
        // amounts, and user 1 withdrawing from Bob's account 20. Afterwards both balances and the
        // empty Transactions table show that none of them stored anything.
        assertFalse(bank.Deposit("abc", "10", "1"));
        assertFalse(bank.Withdraw("abc", "10", "1"));
        assertFalse(bank.Deposit("5", "x", "1"));
        assertFalse(bank.Withdraw("5", "x", "1"));
        assertFalse(bank.Withdraw("1000", "10", "1"));
        assertFalse(bank.Deposit("5", "99", "1"));
        assertFalse(bank.Deposit("-5.0", "10", "1"));
        assertFalse(bank.Withdraw("-5.0", "10", "1"));
        assertFalse(bank.Withdraw("5", "20", "1"));
        assertEquals(500, balance(10), 0.001);
        assertEquals(100.25, balance(20), 0.001);
        assertEquals(0, rows("Transactions"));
    }

    @Test
    public void transactionsAreLoadedWithTheirTypeAndDate() throws Exception {
        twoUsersWithAccounts();
        bank.Deposit("25", "10", "1");
        // A new Bank loads the deposit from the database, with its type recorded as Deposit (25)
        // and today's date.
        Bank other = new Bank();
        other.DisplayAllTransactions("1");
        assertEquals(1, other.Transactions.size());
        Transaction tr = other.Transactions.get(0);
        assertEquals(10, tr.getNumber());
        assertEquals("Deposit (25)", tr.getType());
        assertEquals(LocalDate.now().toString(), tr.getDate().toString());
    }

    @Test
    public void deleteAccountRemovesItAndRefusesAMissingOne() throws Exception {
        twoUsersWithAccounts();
        // A second delete of the same account returns false instead of throwing.
        assertTrue(bank.DeleteAccount("10", "1"));
        assertFalse(bank.DeleteAccount("10", "1"));
        assertEquals(1, rows("Accounts"));
    }

    @Test
    public void transferMovesMoneyBetweenAccounts() throws Exception {
        twoUsersWithAccounts();
        // 200 moves from 10 to 20: 500 - 200 = 300 and 100.25 + 200 = 300.25.
        assertTrue(bank.TransferMoneyBetweenAccounts("1", "10", "20", "200"));
        assertEquals(300, balance(10), 0.001);
        assertEquals(300.25, balance(20), 0.001);
    }

    @Test
    public void transferBeyondTheBalanceOrFromAnotherUsersAccountIsRefused() throws Exception {
        twoUsersWithAccounts();
        // Refused in turn: more than the 500 in account 10, user 1 moving money out of Bob's
        // account 20, and a negative amount.
        assertFalse(bank.TransferMoneyBetweenAccounts("1", "10", "20", "1000"));
        assertFalse(bank.TransferMoneyBetweenAccounts("1", "20", "10", "5"));
        assertFalse(bank.TransferMoneyBetweenAccounts("1", "10", "20", "-5.0"));
        // Account 30 opens with 9999999999999.00, and even 1 more into it must be refused; no
        // refused transfer may change a balance or store a transaction.
        bank.createAccount("30", "2", "9999999999999.00");
        assertFalse(bank.TransferMoneyBetweenAccounts("1", "10", "30", "1"));
        assertEquals(500, balance(10), 0.001);
        assertEquals(100.25, balance(20), 0.001);
        assertEquals(0, rows("Transactions"));
    }
}
