/*
 * Fixed lookup arrays of subjects, six weekdays and exam types. The final keyword fixes only each
 * array reference; the elements can still be reassigned.
 */
package app.model;

public class SchoolConstants {

    public static final String[] subjects = {"English" , "Hindi" , "Maths" , "EVS" , "Science" , "History" , "Marathi" , "option" ,"Break" };
    public static final String[] weekdays = {"Monday","Tuesday","Wednesday","Thursday","Friday","Saturday"};
    public static final String[] examTypes = {"SelectExamType","First_Unit_Test","Second_Unit_Test","First_Semister","Third_Unit_Test","Fourth_Unit_Test","Second_Semister"};
}
