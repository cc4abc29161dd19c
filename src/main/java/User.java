/**
 * Validates and holds one user's ID, name, password and email. Each setter checks its input with a
 * private predicate and throws an Exception on failure. The constructor runs the setters in that
 * order, then calls SaveUser and clears loggedIn. UpdateUser reapplies name, password and email
 * only when the given ID matches the stored one.
 */
class User{
    private int ID;
    private String Name;
    private String Password;
    private String Email;
    public boolean loggedIn;

    public User(String ID,String Name,String Password,String Email) throws Exception{
        SetID (ID);
        SetName (Name);
        SetPassword (Password);
        SetEmail (Email);
        SaveUser();
        this.loggedIn=false;
    }

    public boolean UpdateUser(String ID,String Name,String Email) throws Exception {
        // Integer.parseInt throws NumberFormatException for a non-numeric ID, so the false return
        // covers only numeric IDs that differ.
        if (this.ID!=Integer.parseInt(ID)){
            return false;
        }
        this.SetName(Name);
        this.SetPassword(Password);
        this.SetEmail(Email);
        SaveUser();
        this.loggedIn=false;
        return true;
    }

    public void SetID(String IDstr) throws Exception {
        // An empty string passes isNumber and then makes new Integer throw NumberFormatException,
        // as does a digit string beyond int range.
        if (isNumber(IDstr))
            this.ID=new Integer(IDstr);
        else throw new Exception("Exception: User ID can only contain digits. Source(SetID)");
    }

    public void SetName(String Name) throws Exception{
        if (IsValidName(Name))
            this.Name=Name;
        else throw new Exception("Exception: User Name can't include anything but letters. " +
                "Source(SetName)\"");
    }
    public void SetPassword(String Password) throws Exception {
        //Password validation
        if(isValidPassword(Password))
            this.Password=Password;
        else throw new Exception("Exception: user password is invalid. should contain at least 8 characters, " +
                "a digit, a small letter, a capital letter, and a special character (printable char)");
    }
    public void SetEmail(String Email) throws Exception {
        //Email format validation
        if(IsValidEmail(Email))
            this.Email=Email;
        else throw new Exception("Exception: User Email can't be invalid (should contain @ and domain name. " +
                "Source(SetEmail)");
    }

    public int getID() {
        return ID;
    }
    public String getName() {
        return Name;
    }
    public String getPassword() {
        return Password;
    }
    public String getEmail() {
        return Email;
    }

    public boolean SaveUser(){

        //TODO Implement the saving of the user to data layer

        return true;
    }

    private boolean isNumber(String num){

        // TODO Implement the correct number format

        return num.chars().allMatch( Character::isDigit );
    }

    private boolean isValidPassword(String password){
       // Fails fast unless there are at least 8 characters with a digit, a lowercase and an
       // uppercase letter; e.g. "Abcdefg1" passes this test but returns false below for lacking a
       // listed special character, while "Abcdef1!" returns true.
       if ((password.length()<8)||(!password.chars().anyMatch(Character::isDigit))
               ||(!password.chars().anyMatch(Character::isLowerCase))||(!password.chars().anyMatch(Character::isUpperCase)))
           return false;
        for (char ch : password.toCharArray()) {

            if (!isNotSpecialCharacter(ch))
            {
                return true; // a special character

            }
        }
        return false;
    }
    private boolean IsValidName(String Name){
        // An empty name has nothing to reject and is accepted; digits, spaces and hyphens are
        // rejected.
        for(char c: Name.toCharArray()){
            if(!Character.isLetter(c)){
                return false;
            }
        }
        return true;
    }

    private boolean IsValidEmail(String email){
        if(!email.contains("@"))
            return false;
        // Splits at the first @, so any later @ stays in the domain part, where the loop below
        // rejects it.
        String firstPart=email.substring(0,email.indexOf("@"));
        String LastPart=email.substring(email.indexOf("@")+1);
        boolean FirstCorrect=false,LastCorrect=false;


        if(!LastPart.contains("."))
            return false;

        for(char c:firstPart.toCharArray()){
            // A local-part character is accepted if it is a letter, digit, dot or one of the
            // characters isNotSpecialCharacter lists. FirstCorrect turns true after each accepted
            // character and false at the first rejected one, so an empty local part leaves it
            // false.
            if (!(Character.isLetterOrDigit(c)||(c=='.')||!isNotSpecialCharacter(c))) {
                FirstCorrect = false;
                break;
            }
                FirstCorrect=true;
        }
        for (char c:LastPart.toCharArray()){
            if (!(Character.isLetterOrDigit(c)|| (c=='.')|| (c=='-'))) {
                LastCorrect = false;
                break;

            }
            LastCorrect=true;
        }
        if (FirstCorrect&&LastCorrect)
            return true;
        else return false;
    }
    /**
     * Returns false for each listed character and true otherwise, so callers negate it to detect a
     * special character.
     */
    private boolean isNotSpecialCharacter(char c){

            // Special characters are rejected by this condition
            if (c == '!' || c == '#' || c == '$' || c == '%' || c == '&' || c == '&' || c == '\'' || c == '*' || c == '+' || c == '-' || c == '/' || c == '=' || c == '?' || c == '^' || c == '_' || c == '`' || c == '{' || c == '|' || c == '}' || c == '~') {
                return false;
            }

        return true;
    }

}
