package dev.edu.mohammed.medical.Classes.App;

import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;

import dev.edu.mohammed.medical.R;
import dev.edu.mohammed.medical.Screens.Departments.all_department;

import java.util.Objects;

/**
 * The fragment every screen extends; the screens are swapped inside main's main_frame.
 */
public class BaseFragment extends Fragment {

    /** The one database listener a screen adds, removed with its reference when the view goes. */
    protected ValueEventListener valueEventListener;
    private DatabaseReference listenedReference;

    /** Keeps reference, so that valueEventListener added to it is removed when the view goes. */
    protected DatabaseReference removedWhenViewGoes(DatabaseReference reference) {
        listenedReference = reference;
        return reference;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (valueEventListener != null) {
            listenedReference.removeEventListener(valueEventListener);
        }
    }

    /**
     * Makes the back key open the department list; called from onResume, once the view exists.
     */
    protected void backToDepartments() {
        Objects.requireNonNull(getView()).setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.main_frame, new all_department()).commit();
                    return true;
                }
                return false;
            }
        });
    }
}
