/*
 * Shows the signed-in employee's profile, supervisor details and about text, all read from the
 * "AbilectPref" shared preferences, and offers logout and change-password actions. onCreateView
 * inflates the layout, creates the session helper and preferences handle, and looks up every view.
 * onViewCreated then fills those views and wires the two click handlers, so it relies on
 * onCreateView having run first. The session and preferences handles sit in public static fields,
 * reassigned each time a view is created.
 */
package com.velvarix.android.abilectsp.Fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.accountkit.internal.AccountKitController;
import com.squareup.picasso.Picasso;
import com.velvarix.android.abilectsp.Activities.ChangePassword;
import com.velvarix.android.abilectsp.Activities.LoginActivity;
import com.velvarix.android.abilectsp.R;
import com.velvarix.android.abilectsp.SessionManager.SessionManagement;
import com.velvarix.android.abilectsp.Utils.JustifiedTextView;

public class EmpProfileFragment extends Fragment {

    ImageView img;
    TextView name, email, mob, supName, supEmail, supMob, aboutHeader, change_password;
    TextView logout;
    View root;
    LinearLayout textaboutUs;
    /**
     * Static, so the handle set by the latest onCreateView is visible class-wide and is replaced
     * on every view creation.
     */
    public static SharedPreferences sharedPreferences;
    public static SessionManagement session;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {


        root = inflater.inflate(R.layout.emp_profile_fragment, container, false);
        session = new SessionManagement(getActivity());
        // The same preference file name from which onViewCreated reads every profile key;
        // MODE_PRIVATE limits the file to this app.
        sharedPreferences = getActivity().getSharedPreferences("AbilectPref", Context.MODE_PRIVATE);
        name = root.findViewById(R.id.empUsername);
        email = root.findViewById(R.id.empEmail);
        mob = root.findViewById(R.id.empPhone);
        supName = root.findViewById(R.id.empSupName);
        supEmail = root.findViewById(R.id.empSupEmail);
        supMob = root.findViewById(R.id.empSupPhone);
        textaboutUs = root.findViewById(R.id.textabEmp);

        img = root.findViewById(R.id.empUserPic);
        logout = root.findViewById(R.id.logout_user_his);
        change_password = root.findViewById(R.id.change_password_his);
        aboutHeader = root.findViewById(R.id.about_header_his);

        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        // Picasso loads the stored photo URL asynchronously into img; when "empPhotoUrl" is
        // absent, a fixed default image URL is loaded instead.
        Picasso.get().load(sharedPreferences.getString("empPhotoUrl",
                "https://upload.wikimedia.org/wikipedia/commons/a/a3/Eq_it-na_pizza-margherita_sep2005_sml.jpg")).into(img);
        // Each missing key shows "N/A" rather than an empty field.
        name.setText(sharedPreferences.getString("empName", "N/A"));
        email.setText(sharedPreferences.getString("empEmail", "N/A"));
        mob.setText(sharedPreferences.getString("empMob", "N/A"));
        supEmail.setText(sharedPreferences.getString("supEmail", "N/A"));
        supName.setText(sharedPreferences.getString("supName", "N/A"));
        supMob.setText(sharedPreferences.getString("supMob", "N/A"));
        // With no stored name, the header reads "About You".
        aboutHeader.setText("About " + sharedPreferences.getString("empName", "You"));
        // The about text is built in code as a JustifiedTextView, using AccountKitController's
        // application context rather than the fragment's, and then appended to the textabEmp
        // container.
        JustifiedTextView justifiedTextView = new JustifiedTextView(
                AccountKitController.getApplicationContext(),
                sharedPreferences.getString("aboutEmp", "N/A")
        );
        justifiedTextView.setWordSpacing(15);
        textaboutUs.addView(justifiedTextView);
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the session through SessionManagement before opening the login screen;
                // the current activity is not finished here.
                session.logoutUser();
                startActivity(new Intent(getActivity(), LoginActivity.class));

            }
        });
        change_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), ChangePassword.class));
            }
        });
    }
}
