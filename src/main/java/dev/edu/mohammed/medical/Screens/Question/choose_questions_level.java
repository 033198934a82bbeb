/*
 * Shows the levels from the levels resource array for one department and opens the quiz on a tap.
 * The department comes from the "department" argument. It is passed on, with the tapped level, to
 * a new question fragment that replaces this one in main_frame.
 */
package dev.edu.mohammed.medical.Screens.Question;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import dev.edu.mohammed.medical.Classes.App.BaseFragment;
import dev.edu.mohammed.medical.R;
import dev.edu.mohammed.medical.Screens.Main.main;


/**
 * The levels of the department given as "department"; a tap starts that level's quiz.
 */
public class choose_questions_level extends BaseFragment {

    String department;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.f_choose_questions_level, container, false);
        ListView list_levels = rootView.findViewById(R.id.list_levels);
        // Without arguments, department is null: it is passed on as null and the toolbar title
        // shows empty.
        department = getArguments() == null ? null : getArguments().getString("department");
        // The same levels array feeds add_new_question's level spinner, so these strings match the
        // level path segments that questions are saved under.
        final String[] levels = getResources().getStringArray(R.array.levels);
        list_levels.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, levels));
        list_levels.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Fragment fragment = new question();
                Bundle bundle = new Bundle();
                bundle.putString("level", levels[position]);
                bundle.putString("department", department);
                fragment.setArguments(bundle);
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.main_frame, fragment);
                transaction.commit();
            }
        });
        // The toolbar title is the department name rather than a fixed string.
        main.txt_main_title.setText(department);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The back key returns to the department list.
        backToDepartments();
    }
}
