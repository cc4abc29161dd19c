import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

public class ConnectionManager {
    // the JDBC URL is a setting: -Ddb.url=...
    private static final String DEFAULT_URL = "jdbc:mariadb://localhost:3306/bank?user=bank&password=bank";

    // a new connection on each call: Database asks for one per operation
    public static Connection getConnection() {
        String url = System.getProperty("db.url", DEFAULT_URL);
        try {
            return DriverManager.getConnection(url);
        } catch (SQLException e) {
            throw new IllegalStateException("can't connect to the database at " + url + ": " + e.getMessage(), e);
        }
    }
}
