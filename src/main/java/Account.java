/**
 * Holds an account's number, owner id and balance, each parsed from text by a setter that throws
 * Exception when the text fails a digit check. The constructor and UpdateAccount run the setters
 * and then SaveAccount, which only returns true. UpdateAccount changes id and balance only when
 * the given number equals the stored one; otherwise it returns false and changes nothing.
 */
public class Account {
    private int Num;
    private int ID;
    private double balance;
    public Account(String num, String id, String bal) throws Exception {
        this.SetNumber(num);
        this.SetId(id);
        this.SetBalance(bal);
        this.SaveAccount();
    }
    public boolean UpdateAccount(String num, String id, String bal) throws Exception {
        if(isNumber(num) && (this.Num == Integer.parseInt(num))){
            this.SetId(id);
            this.SetBalance(bal);
            this.SaveAccount();
            return true;
        }
        return false;
    }
    public void SetNumber(String num) throws Exception{
        if(isNumber(num)) this.Num = new Integer(num);
        else throw new Exception("Exception: number can only be digits. Source(SetNumber)");
    }
    public void SetId(String id) throws Exception{
        if(isNumber(id)) this.ID = new Integer(id);
        else throw new Exception("Exception: id can only be digits. Source(SetID)");
    }
    public void SetBalance(String balance) throws Exception {
        if(isDouble(balance)) this.balance = new Double(balance);
        else throw new Exception("Exception: Balance can only contain digits. Source(SetBalance)");
    }
    public int getNumber(){
        return this.Num;
    }
    public int getId() {
        return this.ID;
    }
    public double getBalance(){
        return this.balance;
    }
    public boolean SaveAccount() {
        // no persistence here; always reports success
        return true;
    }
    // ---------- Helper Functions
    private boolean isNumber(String num) {
        // Only digit characters pass, so a sign, space or dot makes the text fail and the setter
        // throw.
        return num.chars().allMatch(Character::isDigit);
    }
    private boolean isDouble(String num){
        boolean containsDigits = num.chars().allMatch(Character::isDigit);
        // The pattern allows one dot with optional digits on either side, so "12.5", ".5" and "5."
        // pass while "-1" and "1e3" fail both checks.
        boolean containsDecimal = num.matches("\\d*\\.\\d*");
        if(containsDigits) return true;
        else if(containsDecimal) return true;
        return false;
    }
}
