/*
 * Lets an admin type a question and four text answers, pick a department, level and correct
 * answer, and push them as a new question. onCreateView binds the views and fills the level and
 * answer spinners from resources. It loads the department spinner once from the active Departments
 * entries. The save button runs save_question, which checks every field before writing one map.
 */
package dev.edu.mohammed.medical.Screens.Question;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import dev.edu.mohammed.medical.Classes.App.BaseFragment;
import dev.edu.mohammed.medical.Classes.SharedPreferences.SharedPreferencesManagerUserCoreData;
import dev.edu.mohammed.medical.R;
import dev.edu.mohammed.medical.Screens.Main.main;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The admin's form for one text question: it is pushed under Questions/department/level, active,
 * in the shape the quiz reads.
 */
public class add_new_question extends BaseFragment {

    Spinner spinner_department, spinner_level, spinner_correct_ans;
    EditText edittext_question, edittext_ans_one, edittext_ans_two, edittext_ans_three, edittext_ans_four;
    /**
     * The department adapter shows this exact list, so the list is filled in place and the adapter
     * is notified; replacing the list would leave the spinner on the old one.
     */
    ArrayList<String> departments = new ArrayList<>();
    ArrayAdapter<String> departmentAdapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.f_add_new_question, container, false);
        spinner_department = rootView.findViewById(R.id.spinner_department);
        spinner_level = rootView.findViewById(R.id.spinner_level);
        spinner_correct_ans = rootView.findViewById(R.id.spinner_correct_ans);
        edittext_question = rootView.findViewById(R.id.edittext_question);
        edittext_ans_one = rootView.findViewById(R.id.edittext_ans_one);
        edittext_ans_two = rootView.findViewById(R.id.edittext_ans_two);
        edittext_ans_three = rootView.findViewById(R.id.edittext_ans_three);
        edittext_ans_four = rootView.findViewById(R.id.edittext_ans_four);

        departmentAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item, departments);
        spinner_department.setAdapter(departmentAdapter);
        spinner_level.setAdapter(ArrayAdapter.createFromResource(getActivity(), R.array.levels, android.R.layout.simple_spinner_dropdown_item));
        spinner_correct_ans.setAdapter(ArrayAdapter.createFromResource(getActivity(), R.array.answer_numbers, android.R.layout.simple_spinner_dropdown_item));

        // A single read, not a live listener, so valueEventListener stays unset and there is
        // nothing to remove on destroy. The department spinner is empty until the read returns.
        FirebaseDatabase.getInstance().getReference("Departments").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                departments.clear();
                for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
                    // As in the department list, only entries with status "1" are offered.
                    if ("1".equals(postSnapshot.child("status").getValue(String.class))) {
                        departments.add(postSnapshot.child("name").getValue(String.class));
                    }
                }
                departmentAdapter.notifyDataSetChanged();
            }

            // A failed read leaves the department spinner empty, and save_question then refuses to
            // save because no department is selected.
            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
            }
        });

        Button btn_save_question = rootView.findViewById(R.id.btn_save_question);
        btn_save_question.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                save_question();
            }
        });
        main.txt_main_title.setText(getString(R.string.tool_bar_add_question));
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The back key on this form opens the department list.
        backToDepartments();
    }

    public void save_question() {
        // getSelectedItem returns null when a spinner has no items, which the department check
        // below catches; level comes from a resource array and is not checked.
        String department = (String) spinner_department.getSelectedItem();
        String level = (String) spinner_level.getSelectedItem();
        String[] texts = {edittext_question.getText().toString().trim(), edittext_ans_one.getText().toString().trim(),
                edittext_ans_two.getText().toString().trim(), edittext_ans_three.getText().toString().trim(),
                edittext_ans_four.getText().toString().trim()};
        // Each of the five texts is trimmed first, so a field holding only spaces counts as empty
        // and the save stops with a toast.
        for (String text : texts) {
            if (TextUtils.isEmpty(text)) {
                Toast.makeText(getActivity(), R.string.FillAllFields, Toast.LENGTH_SHORT).show();
                return;
            }
        }
        if (department == null) {
            Toast.makeText(getActivity(), R.string.FillAllFields, Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String, Object> map = new HashMap<>();
        // The saved user name is recorded as the author; it is null if none was ever saved.
        map.put("admin_Name", SharedPreferencesManagerUserCoreData.getInstance(getActivity()).get_user_name());
        // The fixed US locale keeps the digits ASCII whatever the device language, and the
        // year-first pattern makes these strings sort by time.
        map.put("question_Date", new SimpleDateFormat("yyyy_MM_dd HH:mm:ss", Locale.US).format(new Date()));
        map.put("level", level);
        map.put("department", department);
        map.put("status", "1");
        map.put("isQuestionImage", "false");
        map.put("isImage", "false");
        // correct_Ans stores the chosen item of the answer_numbers array exactly as it appears
        // there.
        map.put("correct_Ans", spinner_correct_ans.getSelectedItem());
        map.put("question", texts[0]);
        map.put("txt_Ans_One", texts[1]);
        map.put("txt_Ans_Two", texts[2]);
        map.put("txt_Ans_Three", texts[3]);
        map.put("txt_Ans_Four", texts[4]);
        // push makes a new unique child key each time, so saving the same text twice stores two
        // questions. The write is not awaited: the toast and the field clearing below run as soon
        // as it is issued.
        FirebaseDatabase.getInstance().getReference("Questions").child(department).child(level).push().setValue(map);
        Toast.makeText(getActivity(), R.string.QuestionSaved, Toast.LENGTH_SHORT).show();
        // Only the text fields are cleared; the spinners keep their choices for the next question.
        edittext_question.setText("");
        edittext_ans_one.setText("");
        edittext_ans_two.setText("");
        edittext_ans_three.setText("");
        edittext_ans_four.setText("");
    }
}
