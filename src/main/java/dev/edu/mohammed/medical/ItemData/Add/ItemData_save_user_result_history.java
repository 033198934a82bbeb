package dev.edu.mohammed.medical.ItemData.Add;

/**
 * One quiz result as it is written to the database: each field is stored under its own name,
 * which are the keys all_result_history reads back.
 */
public class ItemData_save_user_result_history {

    public String userID;
    public String userImage;
    public String userName;
    public int resultNum;
    public String data;
    public String status;
    public String department;
    public String level;
    public String timeSolve;

    public ItemData_save_user_result_history(String userID, String userImage, String userName, int resultNum, String data,
                                             String status, String department, String level, String timeSolve) {
        this.userID = userID;
        this.userImage = userImage;
        this.userName = userName;
        this.resultNum = resultNum;
        this.data = data;
        this.status = status;
        this.department = department;
        this.level = level;
        this.timeSolve = timeSolve;
    }
}
