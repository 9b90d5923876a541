/*
 * Holds an ID and a name as a two-field String bean.
 */
package model;

public class Education {
	private String EducationID;
	private String EducationName;

	public String getEducationID() {
		return EducationID;
	}

	public String getEducationName() {
		return EducationName;
	}

	/**
	 * Returns the value it just stored, so the call can sit inside an expression.
	 */
	public String setEducationID(String educationID) {
		EducationID = educationID;
		return educationID;
	}

	public void setEducationName(String educationName) {
		EducationName = educationName;
	}

	

	
}
