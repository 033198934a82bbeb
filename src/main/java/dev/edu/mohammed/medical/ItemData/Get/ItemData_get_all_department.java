/*
 * Holds one department in three public string fields, set from the constructor in order: name,
 * image URL and status. Only the first two have getters.
 */
package dev.edu.mohammed.medical.ItemData.Get;

/**
 * One department as the department list shows it.
 */
public class ItemData_get_all_department {

    public String Get_Fld0;
    public String Get_Fld1;
    public String Get_Fld2;

    public ItemData_get_all_department(String name, String image_url, String status) {
        Get_Fld0 = name;
        Get_Fld1 = image_url;
        Get_Fld2 = status;
    }

    public String Get_Fld0() {
        return Get_Fld0;
    }

    public String Get_Fld1() {
        return Get_Fld1;
    }
}
