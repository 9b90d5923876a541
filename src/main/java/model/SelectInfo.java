/*
 * Holds one person's profile choices as plain strings, each with a getter and setter that store
 * and return the value unchanged, and each null until set.
 */
package model;

public class SelectInfo {

    /**
     * EducationID and EducationName are set separately, so nothing keeps them matching each other.
     */
    private String EducationID;

    private String EducationName;

    private String LoveID;

    /**
     * Car, House, MonthlyIncome and Married are strings, not booleans or numbers, so any parsing
     * or comparison is left to the code that reads them; null and an empty string are both stored
     * as given.
     */
    private String Car;

    private String House;

    private String MonthlyIncome;

    private String Married;

    private String AboutMe;

    public String getLoveID() {
        return LoveID;
    }

    public void setLoveID(String loveID) {
        LoveID = loveID;
    }

    public String getEducationID() {
        return EducationID;
    }

    public void setEducationID(String educationID) {
        EducationID = educationID;
    }

    public String getEducationName() {
        return EducationName;
    }

    public void setEducationName(String educationName) {
        EducationName = educationName;
    }

    public String getCar() {
        return Car;
    }

    public void setCar(String car) {
        Car = car;
    }

    public String getHouse() {
        return House;
    }

    public void setHouse(String house) {
        House = house;
    }

    public String getMonthlyIncome() {
        return MonthlyIncome;
    }

    public void setMonthlyIncome(String monthlyIncome) {
        MonthlyIncome = monthlyIncome;
    }

    public String getMarried() {
        return Married;
    }

    public void setMarried(String married) {
        Married = married;
    }

    public String getAboutMe() {
        return AboutMe;
    }

    public void setAboutMe(String aboutMe) {
        AboutMe = aboutMe;
    }
}
