package dev.edu.mohammed.medical.Classes.App;

import android.support.v4.app.Fragment;

/**
 * The fragment every screen extends; the screens are swapped inside main's main_frame.
 */
public class BaseFragment extends Fragment {
}
