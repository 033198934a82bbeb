/*
 * Holds one book category in four public string fields, set from the constructor in parameter
 * order: name, image URL, book id and status. Only the first three have getters.
 */
package dev.edu.mohammed.medical.ItemData.Get.Books;

/**
 * One book category.
 */
public class ItemData_get_all_book_category {

    public String Get_Fld0;
    public String Get_Fld1;
    public String Get_Fld2;
    public String Get_Fld3;

    public ItemData_get_all_book_category(String name, String image_url, String book_id, String status) {
        Get_Fld0 = name;
        Get_Fld1 = image_url;
        Get_Fld2 = book_id;
        Get_Fld3 = status;
    }

    public String Get_Fld0() {
        return Get_Fld0;
    }

    public String Get_Fld1() {
        return Get_Fld1;
    }

    public String Get_Fld2() {
        return Get_Fld2;
    }
}
