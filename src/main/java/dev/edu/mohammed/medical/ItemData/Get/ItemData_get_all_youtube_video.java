package dev.edu.mohammed.medical.ItemData.Get;

/**
 * One video of the video list; Get_Fld3 is its YouTube id.
 */
public class ItemData_get_all_youtube_video {

    public String Get_Fld0;
    public String Get_Fld1;
    public String Get_Fld2;
    public String Get_Fld3;

    public ItemData_get_all_youtube_video(String key, String name, String status, String video_id) {
        Get_Fld0 = key;
        Get_Fld1 = name;
        Get_Fld2 = status;
        Get_Fld3 = video_id;
    }
}
