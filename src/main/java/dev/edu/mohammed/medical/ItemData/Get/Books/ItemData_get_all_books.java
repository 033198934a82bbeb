/*
 * Holds one book in five public string fields, set from the constructor in parameter order: name,
 * image, download link, status and category name. Every field but status has a getter.
 */
package dev.edu.mohammed.medical.ItemData.Get.Books;

/**
 * One book of a category; Get_Fld2 is its path in storage.
 */
public class ItemData_get_all_books {

    public String Get_Fld0;
    public String Get_Fld1;
    public String Get_Fld2;
    public String Get_Fld3;
    public String Get_Fld4;

    /**
     * download_link lands in Get_Fld2 and category_name in Get_Fld4, so readers must use those
     * numbers.
     */
    public ItemData_get_all_books(String book_name, String book_image, String download_link, String status, String category_name) {
        Get_Fld0 = book_name;
        Get_Fld1 = book_image;
        Get_Fld2 = download_link;
        Get_Fld3 = status;
        Get_Fld4 = category_name;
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

    public String Get_Fld4() {
        return Get_Fld4;
    }
}
