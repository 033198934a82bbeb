/*
 * Holds one quiz question in nineteen public string fields, Get_Fld0 to Get_Fld18, each set from
 * the constructor parameter at the same position. The image flags are kept as strings, matching
 * the "false" text that add_new_question stores for them.
 */
package dev.edu.mohammed.medical.ItemData.Get;

/**
 * One question of a level as the quiz reads it.
 */
public class ItemData_get_all_question {

    public String Get_Fld0;
    public String Get_Fld1;
    public String Get_Fld2;
    public String Get_Fld3;
    public String Get_Fld4;
    public String Get_Fld5;
    public String Get_Fld6;
    public String Get_Fld7;
    public String Get_Fld8;
    public String Get_Fld9;
    public String Get_Fld10;
    public String Get_Fld11;
    public String Get_Fld12;
    public String Get_Fld13;
    public String Get_Fld14;
    public String Get_Fld15;
    public String Get_Fld16;
    public String Get_Fld17;
    public String Get_Fld18;

    /**
     * Parameter order is field order: 0 admin name, 1 date, 2 level, 3 status, 4 department, 5
     * question text, 6 isImage, 7 correct answer, 8 to 11 the four text answers, 12 to 15 the four
     * image answers, 16 key, 17 isQuestionImage, 18 question image URL.
     */
    public ItemData_get_all_question(String admin_Name, String question_Date, String level, String status, String department, String question, String isImage, String correct_Ans, String txt_Ans_One, String txt_Ans_Two, String txt_Ans_Three, String txt_Ans_Four, String image_Ans_One, String image_Ans_Two, String image_Ans_Three, String image_Ans_Four, String key, String isQuestionImage, String questionImageUrl) {
        Get_Fld0 = admin_Name;
        Get_Fld1 = question_Date;
        Get_Fld2 = level;
        Get_Fld3 = status;
        Get_Fld4 = department;
        Get_Fld5 = question;
        Get_Fld6 = isImage;
        Get_Fld7 = correct_Ans;
        Get_Fld8 = txt_Ans_One;
        Get_Fld9 = txt_Ans_Two;
        Get_Fld10 = txt_Ans_Three;
        Get_Fld11 = txt_Ans_Four;
        Get_Fld12 = image_Ans_One;
        Get_Fld13 = image_Ans_Two;
        Get_Fld14 = image_Ans_Three;
        Get_Fld15 = image_Ans_Four;
        Get_Fld16 = key;
        Get_Fld17 = isQuestionImage;
        Get_Fld18 = questionImageUrl;
    }

    /**
     * Getters cover the question text, the answers, the image flags and the question image URL;
     * admin name, date, level, status, department and key are read through the public fields.
     */
    public String Get_Fld5() {
        return Get_Fld5;
    }

    public String Get_Fld6() {
        return Get_Fld6;
    }

    public String Get_Fld7() {
        return Get_Fld7;
    }

    public String Get_Fld8() {
        return Get_Fld8;
    }

    public String Get_Fld9() {
        return Get_Fld9;
    }

    public String Get_Fld10() {
        return Get_Fld10;
    }

    public String Get_Fld11() {
        return Get_Fld11;
    }

    public String Get_Fld12() {
        return Get_Fld12;
    }

    public String Get_Fld13() {
        return Get_Fld13;
    }

    public String Get_Fld14() {
        return Get_Fld14;
    }

    public String Get_Fld15() {
        return Get_Fld15;
    }

    public String Get_Fld17() {
        return Get_Fld17;
    }

    public String Get_Fld18() {
        return Get_Fld18;
    }
}
