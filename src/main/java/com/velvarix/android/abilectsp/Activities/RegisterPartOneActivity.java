/*
 * Collects eight text fields and a dialling code, refuses to continue while any field is blank,
 * and forwards every value as a string extra to RegisterPartTwoActivity. Nothing is stored or sent
 * from this screen.
 */
package com.velvarix.android.abilectsp.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.velvarix.android.abilectsp.R;

/**
 * First registration step: collects the person's details and hands them to
 * RegisterPartTwoActivity as extras.
 */
public class RegisterPartOneActivity extends AppCompatActivity {
    EditText fullName, email, mobile, telephone, employeeNo, password, dob, language;
    Spinner cCode;
    Button next;
    /**
     * The selected text, for example "+49", is passed on its own as CountryCode and is not joined
     * to the mobile number.
     */
    String[] cCodeValue = {"+33", "+49", "+41"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_part_one);

        fullName = (EditText) findViewById(R.id.reg_fullname);
        email = (EditText) findViewById(R.id.reg_email);
        cCode = (Spinner) findViewById(R.id.reg_code);
        mobile = (EditText) findViewById(R.id.reg_mobile);
        telephone = (EditText) findViewById(R.id.reg_telephone);
        employeeNo = (EditText) findViewById(R.id.reg_employee_no);
        password = (EditText) findViewById(R.id.reg_password);
        dob = (EditText) findViewById(R.id.reg_dob);
        language = (EditText) findViewById(R.id.reg_language);
        next = (Button) findViewById(R.id.reg_next);

        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.spinner_item, cCodeValue);
        cCode.setAdapter(adapter);

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fields are checked in screen order and the check stops at the first blank one,
                // so a single toast covers them all; whitespace-only input counts as blank.
                EditText[] fields = {fullName, email, mobile, telephone, employeeNo, password, dob, language};
                for (EditText field : fields) {
                    if (field.getText().toString().trim().equals("")) {
                        Toast.makeText(RegisterPartOneActivity.this, "Please select/enter all the values", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                Intent intent = new Intent(RegisterPartOneActivity.this, RegisterPartTwoActivity.class);
                intent.putExtra("fullName", fullName.getText().toString().trim());
                intent.putExtra("email", email.getText().toString().trim());
                intent.putExtra("CountryCode", cCode.getSelectedItem().toString());
                intent.putExtra("mobile", mobile.getText().toString().trim());
                intent.putExtra("telephone", telephone.getText().toString().trim());
                intent.putExtra("employeeNo", employeeNo.getText().toString().trim());
                // Unlike every other value, the password is passed untrimmed, so leading or
                // trailing spaces are kept.
                intent.putExtra("password", password.getText().toString());
                intent.putExtra("dob", dob.getText().toString().trim());
                intent.putExtra("language", language.getText().toString().trim());
                // This screen is not finished, so Back from the next step returns here with its
                // fields still filled.
                startActivity(intent);
            }
        });
    }
}
