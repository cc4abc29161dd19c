/*
 * Builds one transaction record from strings: the constructor sends number, ID, type and date
 * through their setters, and number, ID and date each throw an Exception naming the bad input,
 * before SaveTransaction is called, which returns true without storing anything.
 */
import java.time.LocalDate;
import java.util.Date;

public class Transaction {
    int Number;
    int ID;
    String Type;
    Date date;

    public Transaction(String num,String id,String type,String date) throws Exception{
        setNumber(num);
        setID(id);
        setType(type);
        setDate(date);
        // Runs last, so saving is reached only when every setter above accepted its input; any
        // throw aborts construction first.
        SaveTransaction();
    }

    public int getNumber() {
        return Number;
    }

    public void setNumber(String number) throws Exception {
        if (isNumber(number))
            Number = Integer.parseInt(number);
        else throw new Exception("Exception: invalid Number: " + number);
    }

    public int getID() {
        return ID;
    }

    public void setID(String ID) throws Exception {
        if (isNumber(ID))
            this.ID = Integer.parseInt(ID);
        else throw new Exception("Exception: invalid ID " + ID + ". should be a valid Number");
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(String DateStr) throws Exception {
        try
        {
            // LocalDate.parse accepts ISO yyyy-MM-dd text, the result is wrapped in java.sql.Date
            // (a java.util.Date subclass), and any parse failure is rethrown with the given
            // string.
            date = java.sql.Date.valueOf( LocalDate.parse(DateStr) );
        }
        catch (Exception ex)
        {
            throw new Exception("Exception: invalid date format " + DateStr);
        }
    }

    public boolean SaveTransaction(){

        //TODO Implement the saving of the transaction to data layer

        return true;
    }

    /**
     * An empty string passes allMatch, so the setters then call Integer.parseInt, which throws
     * NumberFormatException; digit strings beyond int range throw there too.
     */
    private boolean isNumber(String num){

        // TODO Implement the Transaction number format

        return num.chars().allMatch( Character::isDigit );
    }

}
