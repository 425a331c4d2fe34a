/*
 * Lets the user pick tracking filters with check boxes, keeps each choice as a boolean in
 * Preferences, and opens WhomTrackingList with the picks. onCreateView reads the stored booleans,
 * sets the boxes and fills two lists: movement states (movement, idle, traveling) in preferences,
 * and activity states (active, iactive) in active_preference. The listeners are attached only
 * after that, and they keep both lists and the stored flags in step with each toggle. They also
 * block inactive from being combined with moving or traveling. The filter button joins each list
 * into a comma string and hands both strings to the next fragment.
 */
package com.draterio.smart_crms.fragments.tracking;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.draterio.smart_crms.R;
import com.draterio.smart_crms.model.tracking.WhomTrackingList;
import com.draterio.smart_crms.prefrences.Preferences;

import java.util.ArrayList;

public class FilterScreen extends Fragment {

    CheckBox moving, ideal, travelling, active, iactive;
    /**
     * Movement-state keys currently selected, joined into the "param" argument on filter. The
     * contains checks keep each key at most once.
     */
    ArrayList<String> preferences;
    /**
     * Activity-state keys "active" and "iactive", joined into the "active" argument. The moving
     * and traveling listeners read this list and refuse selection while "iactive" is present.
     */
    ArrayList<String> active_preference;
    boolean movingBoolean, idleBoolean, travlingBoolean, activeBoolean, iactiveBoolean;

    int count = 0;

    Button filter;
    CheckBox hour, minute, day;

    /**
     * Shared Preferences instance, read at creation and written by every listener.
     */
    private Preferences preferences1;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_filter_screen, container, false);

        preferences1 = Preferences.getInstance(getActivity());

        // Reads the flags the listeners below store. Each key name here must match the one passed
        // to putBoolean there, e.g. "actives" rather than "active".
        movingBoolean = preferences1.getBoolean("movement");
        idleBoolean = preferences1.getBoolean("idle");
        travlingBoolean = preferences1.getBoolean("traveling");
        activeBoolean = preferences1.getBoolean("actives");
        iactiveBoolean = preferences1.getBoolean("iactive");

        preferences = new ArrayList<>();
        active_preference = new ArrayList<>();

        filter = (Button) view.findViewById(R.id.filter);

        moving = (CheckBox) view.findViewById(R.id.mov);
        ideal = (CheckBox) view.findViewById(R.id.ideal);
        travelling = (CheckBox) view.findViewById(R.id.travel);
        active = (CheckBox) view.findViewById(R.id.actives);
        iactive = (CheckBox) view.findViewById(R.id.inactive);

        // State is restored before any listener is attached, so these setChecked calls write
        // nothing back to Preferences. If both stored flags are true, inactive is checked and then
        // active is checked again by the next block, leaving both keys in active_preference.
        if (!iactiveBoolean){
            iactive.setChecked(false);
        }else {
            iactive.setChecked(true);
            active.setChecked(false);
            active_preference.add("iactive");
        }
        if (!activeBoolean){
            active.setChecked(false);
        }else {
            active.setChecked(true);
            active_preference.add("active");
        }
        if (movingBoolean == false) {
            moving.setChecked(false);

        } else {
            if (!preferences.contains("movement")) {
                preferences.add("movement");
            }
            moving.setChecked(true);
        }
        if (idleBoolean == false) {
            ideal.setChecked(false);
        } else {
            if (!preferences.contains("idle")) {
                preferences.add("idle");
                ideal.setChecked(true);
            }
        }
        if (travlingBoolean == false) {
            travelling.setChecked(false);
        } else {
            if (!preferences.contains("traveling")) {
                preferences.add("traveling");
                travelling.setChecked(true);
            }
        }


        // While inactive is selected, any check is undone at once. The undo fires this listener
        // again with false, which takes the same branch and leaves the box off, so the movement
        // flag is not stored.
        moving.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (active_preference.contains("iactive")){
                    moving.setChecked(false);

                }else {
                    if (b == true) {
                        preferences1.putBoolean("movement", true);
                        if (!preferences.contains("movement")) {
                            preferences.add("movement");
                        }
                    } else {
                        preferences1.putBoolean("movement", false);
                        if (preferences.contains("movement")) {
                            preferences.remove("movement");
                        }
                    }
                }
            }
        });
        // Idle has no inactive guard, so it can be combined with either activity state.
        ideal.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                if (b == true) {
                    preferences1.putBoolean("idle", true);
                    if (!preferences.contains("idle")) {
                        preferences.add("idle");
                    }
                } else {
                    preferences1.putBoolean("idle", false);
                    if (preferences.contains("idle")) {
                        preferences.remove("idle");
                    }
                }
            }
        });
        travelling.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                if (active_preference.contains("iactive")){
                    travelling.setChecked(false);
                }else {
                    if (b == true) {
                        preferences1.putBoolean("traveling", true);
                        if (!preferences.contains("traveling")) {
                            preferences.add("traveling");
                        }
                    } else {
                        preferences1.putBoolean("traveling", false);
                        if (preferences.contains("traveling")) {
                            preferences.remove("traveling");
                        }
                    }
                }
            }
        });

        // Checking active unchecks inactive if it was checked. That runs the inactive listener
        // with false, which drops "iactive" and stores that flag as false unless movement or
        // traveling is selected.
        active.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b==true){
                    preferences1.putBoolean("actives",true);
                    if (!active_preference.contains("active")){
                        active_preference.add("active");
                        iactive.setChecked(false);

                        active.setChecked(true);
                    }

                }else {
                    preferences1.putBoolean("actives",false);
                    if (active_preference.contains("active")){
                        active_preference.remove("active");
                    }
                }
            }
        });

        // Inactive is refused while movement or traveling is selected: the box is forced off and
        // the stored flag is left as it was. Example: with preferences holding "movement",
        // checking inactive reverts the box and active_preference stays unchanged.
        iactive.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (preferences.contains("movement") || preferences.contains("traveling")){
                    iactive.setChecked(false);
                }
                else if (b==true){
                    preferences1.putBoolean("iactive",true);
                    if (!active_preference.contains("iactive")){
                        active_preference.add("iactive");
                    }
                }else {
                    preferences1.putBoolean("iactive",false);
                    if (active_preference.contains("iactive")){
                        active_preference.remove("iactive");
                    }
                }
            }
        });

        // Builds the arguments from the lists as they are at the click. Example: movement and
        // traveling checked gives param "movement,traveling"; an empty list sends "" rather than
        // leaving the key out. The list fragment replaces the one in the navigation container and
        // is added to the back stack, so Back returns here.
        filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            String joinedString = "";
            String join_active = "";
                if (preferences.size()>0){
                    joinedString = TextUtils.join(",", preferences);
                }
                if (active_preference.size()>0){
                  join_active = TextUtils.join(",", active_preference);
                }

                Fragment fragment = new WhomTrackingList();
                Bundle bundle = new Bundle();
                bundle.putString("param", joinedString);
                bundle.putString("active",join_active);

                fragment.setArguments(bundle);
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.Navigation_container, fragment).addToBackStack(null).commit();
            }
        });

        return view;
    }

    /**
     * Stores the checked state of each of the five filter boxes, one key per box.
     */
    private void save() {
        if (moving.isChecked()) {

            preferences1.putBoolean("moving", true);
        } else {
            preferences1.putBoolean("moving", false);

        }
        if (ideal.isChecked()) {
            preferences1.putBoolean("idle", true);
        } else {
            preferences1.putBoolean("idle", false);
        }
        if (travelling.isChecked()) {
            preferences1.putBoolean("traveling", true);
        } else {
            preferences1.putBoolean("traveling", false);
        }
        if (active.isChecked()) {
            preferences1.putBoolean("actives", true);
        } else {
            preferences1.putBoolean("actives", false);
        }
        if (iactive.isChecked()) {
            preferences1.putBoolean("inactive", true);
        } else {
            preferences1.putBoolean("inactive", false);
        }

    }

    @Override
    public void onResume() {

        super.onResume();


    }

}
