/*
 * Holds a set of criteria as strings: lower and upper bounds for age, height and income, plus
 * house, car, education ID and name, a married value, and LoveID. The fields are declared in three
 * groups between the accessors. Each field still has exactly one getter and one setter, and there
 * is no other logic.
 */
package model;

public class StandardInfo {

    /**
     * Each Begin/End pair is stored separately, with no check that the begin value is not above
     * the end value. Compared as strings, "9" would rank above "10", so callers must parse before
     * comparing.
     */
    private String BeginAge;
    private String EndAge;

    private String LoveID;
    private String Beginheight;
    private String Endheight;

    public String getLoveID() {
        return LoveID;
    }

    public void setLoveID(String loveID) {
        LoveID = loveID;
    }

    public String getEndAge() {
        return EndAge;
    }

    public void setEndAge(String endAge) {
        EndAge = endAge;
    }

    public String getBeginAge() {
        return BeginAge;
    }

    public void setBeginAge(String beginAge) {
        BeginAge = beginAge;
    }

    public String getBeginheight() {
        return Beginheight;
    }

    public void setBeginheight(String beginheight) {
        Beginheight = beginheight;
    }

    public String getEndheight() {
        return Endheight;
    }

    public void setEndheight(String endheight) {
        Endheight = endheight;
    }

    private String BeginIncome;
    private String EndIncome;

    public String getBeginIncome() {
        return BeginIncome;
    }

    public void setBeginIncome(String beginIncome) {
        BeginIncome = beginIncome;
    }

    public String getEndIncome() {
        return EndIncome;
    }

    public void setEndIncome(String endIncome) {
        EndIncome = endIncome;
    }

    private String House;
    private String Car;
    /**
     * EducationID and EducationName are set independently, so nothing keeps the name matching the
     * ID.
     */
    private String EducationID;
    private String EducationName;
    private String Married;

    public String getHouse() {
        return House;
    }

    public void setHouse(String house) {
        House = house;
    }

    public String getCar() {
        return Car;
    }

    public void setCar(String car) {
        Car = car;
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

    public String getMarried() {
        return Married;
    }

    public void setMarried(String married) {
        Married = married;
    }
}
