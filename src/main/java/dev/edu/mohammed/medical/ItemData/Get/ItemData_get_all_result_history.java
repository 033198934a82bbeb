/*
 * Holds one stored quiz result in nine public string fields, set from the constructor in order:
 * user id, image, name, result number, data, status, department, level and solve time.
 */
package dev.edu.mohammed.medical.ItemData.Get;

/**
 * One stored quiz result as the history list shows it.
 */
public class ItemData_get_all_result_history {

    public String Get_Fld0;
    public String Get_Fld1;
    public String Get_Fld2;
    public String Get_Fld3;
    public String Get_Fld4;
    public String Get_Fld5;
    public String Get_Fld6;
    public String Get_Fld7;
    public String Get_Fld8;

    /**
     * resultNum is a String here, while ItemData_save_user_result_history stores it as an int.
     */
    public ItemData_get_all_result_history(String userID, String userImage, String userName, String resultNum, String data, String status, String department, String level, String timeSolve) {
        Get_Fld0 = userID;
        Get_Fld1 = userImage;
        Get_Fld2 = userName;
        Get_Fld3 = resultNum;
        Get_Fld4 = data;
        Get_Fld5 = status;
        Get_Fld6 = department;
        Get_Fld7 = level;
        Get_Fld8 = timeSolve;
    }

    /**
     * Only image, name, result number and data have getters; the other fields are read directly.
     */
    public String Get_Fld1() {
        return Get_Fld1;
    }

    public String Get_Fld2() {
        return Get_Fld2;
    }

    public String Get_Fld3() {
        return Get_Fld3;
    }

    public String Get_Fld4() {
        return Get_Fld4;
    }
}
