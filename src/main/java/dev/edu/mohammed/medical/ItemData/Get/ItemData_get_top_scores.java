/*
 * Holds one result for the top scores list in four public string fields, set in constructor order:
 * user id, image, name and result number. Getters return the last three.
 */
package dev.edu.mohammed.medical.ItemData.Get;

/**
 * One stored quiz result as the top scores list shows it.
 */
public class ItemData_get_top_scores {

    public String Get_Fld0;
    public String Get_Fld1;
    public String Get_Fld2;
    public String Get_Fld3;

    public ItemData_get_top_scores(String userID, String userImage, String userName, String resultNum) {
        Get_Fld0 = userID;
        Get_Fld1 = userImage;
        Get_Fld2 = userName;
        Get_Fld3 = resultNum;
    }

    public String Get_Fld1() {
        return Get_Fld1;
    }

    public String Get_Fld2() {
        return Get_Fld2;
    }

    public String Get_Fld3() {
        return Get_Fld3;
    }
}
