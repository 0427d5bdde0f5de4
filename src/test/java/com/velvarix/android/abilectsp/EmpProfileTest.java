/*
 * Checks the employee's Profile tab without a network. profile() stores an employee session,
 * launches home, selects the third tab and returns the view of the EmpProfileFragment found among
 * the support fragments. One test reads the labels and the justified about text and checks that
 * change password starts its screen. The other checks that log out starts the login screen and
 * empties the preferences.
 */
package com.velvarix.android.abilectsp;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.velvarix.android.abilectsp.Fragment.EmpProfileFragment;
import com.velvarix.android.abilectsp.Utils.JustifiedTextView;

import org.junit.Test;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The employee's Profile tab shows the session's details and leads to log out and change password. */
public class EmpProfileTest extends AppTest {

    private static View profile() {
        noNetwork();
        employeeSession();
        FragmentActivity home = (FragmentActivity) launch();
        ((TabLayout) home.findViewById(R.id.tabs)).getTabAt(2).select();
        // Run before the search so the fragment added for the selected tab is already registered
        // with the manager.
        idle();
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof EmpProfileFragment) return f.getView();
        }
        // Reached only when no registered fragment is an EmpProfileFragment, for example if the
        // tab selection did not add it.
        throw new AssertionError("no EmpProfileFragment");
    }

    @Test
    public void showsSessionDetailsAndOpensChangePassword() throws Exception {
        View p = profile();
        assertEquals("Luc Martin", text(p, R.id.empUsername));
        assertEquals("emp1@example.com", text(p, R.id.empEmail));
        assertEquals("698765432", text(p, R.id.empPhone));
        assertEquals("Dupont Services", text(p, R.id.empSupName));
        assertEquals("business@example.com", text(p, R.id.empSupEmail));
        assertEquals("612345678", text(p, R.id.empSupPhone));
        assertEquals("About Luc Martin", text(p, R.id.about_header_his));
        ViewGroup about = p.findViewById(R.id.textabEmp);
        assertEquals(1, about.getChildCount());
        // The about container holds one JustifiedTextView, not a TextView, so its text is read
        // from the field named text by reflection.
        Field t = JustifiedTextView.class.getDeclaredField("text");
        t.setAccessible(true);
        assertEquals("Ten years of plumbing", t.get(about.getChildAt(0)));
        click(p.findViewById(R.id.change_password_his));
        assertEquals("ChangePassword", nextStarted());
    }

    @Test
    public void logOutClearsTheSessionAndOpensLogin() {
        click(profile().findViewById(R.id.logout_user_his));
        assertEquals("LoginActivity", nextStarted());
        // "AbilectPref" is the preference file holding the session; an empty map means log out
        // removed every key, not just some.
        assertTrue(app().getSharedPreferences("AbilectPref", 0).getAll().isEmpty());
    }
}
