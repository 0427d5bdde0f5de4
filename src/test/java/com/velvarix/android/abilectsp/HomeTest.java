/*
 * Checks the home screen, offline, for each session type. tabs selects one tab and renders every
 * tab's label, a red marker and its icon resource name into one string. shown lists which of tabs,
 * pager and frame are visible. drawer calls the navigation handler directly and returns the
 * fragment in the frame. go clicks a row or the toolbar arrow and returns the frame's page class.
 * The help-center test also tracks the back-stack count around each row and arrow. paragraph reads
 * the text of the single JustifiedTextView in a container.
 */
package com.velvarix.android.abilectsp;

import android.app.Activity;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvarix.android.abilectsp.Activities.HomeActivity;
import com.velvarix.android.abilectsp.Fragment.*;
import com.velvarix.android.abilectsp.HelpCenter.*;
import com.velvarix.android.abilectsp.HelpCenter.PaymentOptions.*;
import com.velvarix.android.abilectsp.HelpCenter.passwordManagment.*;
import com.velvarix.android.abilectsp.HelpCenter.whatIsAbilect.*;
import com.velvarix.android.abilectsp.Utils.JustifiedTextView;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home tabs and drawer, the help center, the info pages and the no-bookings placeholders. */
public class HomeTest extends AppTest {

    private static Activity home(Runnable session) {
        // The network is switched off before the session is stored and the screen launched, so
        // home starts with no network.
        noNetwork();
        session.run();
        return launch();
    }

    /** Selects a tab, then gives each tab as "label icon", the label marked * when red. */
    private static String tabs(Activity a, int select) {
        TabLayout tabs = a.findViewById(R.id.tabs);
        tabs.getTabAt(select).select();
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            View v = tabs.getTabAt(i).getCustomView();
            TextView label = v.findViewById(R.id.nav_label);
            // The icon is identified by the resource id its drawable was created from, turned into
            // an entry name such as activeh or profile_inactive.
            int icon = shadowOf(((ImageView) v.findViewById(R.id.nav_icon)).getDrawable()).getCreatedFromResId();
            // ", " goes before every entry after index 0, and a label in the red_web color gets
            // "*" to mark the selected tab.
            s.append(i == 0 ? "" : ", ").append(label.getText())
                    .append(label.getCurrentTextColor() == a.getResources().getColor(R.color.red_web) ? "* " : " ")
                    .append(a.getResources().getResourceEntryName(icon));
        }
        return s.toString();
    }

    /** Which of tabs, pager and frame show. */
    private static String shown(Activity a) {
        return (a.findViewById(R.id.tabs).getVisibility() == View.VISIBLE ? "tabs " : "")
                + (a.findViewById(R.id.frame_).getVisibility() == View.VISIBLE ? "pager " : "")
                + (a.findViewById(R.id.frame).getVisibility() == View.VISIBLE ? "frame" : "");
    }

    private static Fragment frame(Activity a) {
        // Drawer pages and help-center pages all go into R.id.frame, so this returns whichever of
        // them is showing.
        return ((FragmentActivity) a).getSupportFragmentManager().findFragmentById(R.id.frame);
    }

    private static Fragment drawer(Activity a, int item) {
        ((HomeActivity) a).onNavigationItemSelected(((NavigationView) a.findViewById(R.id.nav_view)).getMenu().findItem(item));
        idle();
        return frame(a);
    }

    /** Clicks the view id in the frame's page, or the toolbar's back arrow for 0; returns the page then shown. */
    private static Class<?> go(Activity a, int id) {
        if (id == 0) {
            Toolbar t = a.findViewById(R.id.toolbar);
            // The back arrow is the toolbar's ImageButton child; every such child is clicked.
            for (int i = 0; i < t.getChildCount(); i++) if (t.getChildAt(i) instanceof ImageButton) click(t.getChildAt(i));
        } else {
            click(frame(a).getView().findViewById(id));
        }
        return frame(a).getClass();
    }

    private static String paragraph(ViewGroup container) throws Exception {
        // Fails unless the container holds exactly one child, the justified view whose text is
        // then read.
        assertEquals(1, container.getChildCount());
        Field text = JustifiedTextView.class.getDeclaredField("text");
        text.setAccessible(true);
        return (String) text.get(container.getChildAt(0));
    }

    @Test
    public void businessAndIndividualGetFourTabsWhoseStyleFollowsTheSelection() {
        Activity a = home(AppTest::businessSession);
        // With tab 0 selected only Booking is red and uses its active icon activeh; the others
        // show inactive icons.
        String start = "Booking* activeh, Individuals service_inactive, History booking_inactive, Profile profile_inactive";
        assertEquals(start, tabs(a, 0));
        // Selecting tab 1 moves the red label and active icon to Individuals and switches Booking
        // to hinactive.
        assertEquals("Booking hinactive, Individuals* service_active, History booking_inactive, "
                + "Profile profile_inactive", tabs(a, 1));
        assertEquals("Booking hinactive, Individuals service_inactive, History booking_inactive, "
                + "Profile* profileactive", tabs(a, 3));
        // An individual session gets the same four tabs and styling as a business.
        assertEquals(start, tabs(home(AppTest::individualSession), 0));
    }

    @Test
    public void employeeGetsBookingHistoryProfileTabs() {
        Activity a = home(AppTest::employeeSession);
        // Three tabs, so Profile is index 2 here rather than 3.
        assertEquals("Booking* activeh, History booking_inactive, Profile profile_inactive", tabs(a, 0));
        assertEquals("Booking hinactive, History booking_inactive, Profile* profileactive", tabs(a, 2));
    }

    @Test
    public void drawerPutsEachPageInTheFrameAndHomeBringsBackTheTabs() {
        Activity a = home(AppTest::businessSession);
        int[] items = {R.id.about_us, R.id.contact_us, R.id.careers, R.id.help_center, R.id.privacypolicy, R.id.tnc, R.id.paymentpolicy};
        Class<?>[] pages = {AboutusFragment.class, ContactUsFragment.class, CareesFragment.class, HelpCenterFragment.class,
                PrivacyPolicyFragment.class, TermsandConditionFragment.class, PaymentPolicyFragment.class};
        for (int i = 0; i < items.length; i++) {
            assertSame(pages[i], drawer(a, items[i]).getClass());
            // Every drawer page shows only the frame, hiding tabs and pager.
            assertEquals("frame", shown(a));
        }
        assertTrue(drawer(a, R.id.home) instanceof BookingFragments);
        // Home puts BookingFragments back and shows tabs and pager; the trailing space is left
        // because the frame is hidden.
        assertEquals("tabs pager ", shown(a));
    }

    @Test
    public void helpCenterOpensEveryTopicAndToolbarArrowsGoBack() {
        Activity a = home(AppTest::businessSession);
        drawer(a, R.id.help_center);
        Object[][] topics = { // topic, its page, then each row and the page it opens
                {R.id.hAbilect, WhatisAbilectFragment.class, R.id.wt_one, AboutAbilectSection1.class, R.id.wt_two,
                        AboutAbilectSection2.class, R.id.vt_three, AboutAbilectSection3.class, R.id.vt_four, AboutAbilectSector4.class,
                        R.id.vt_five, AboutAbilectSection5.class},
                {R.id.h_forget, PasswordManagemnt.class, R.id.fp_quesOne, LostPassword.class, R.id.fp_quesTwo, ResetLink.class,
                        R.id.fp_quesThree, PupdatePassword.class},
                {R.id.h_payment, PaymentOption.class, R.id.pOne, UpdatePaymentMethod.class, R.id.ptwo, ReviewAccount.class,
                        R.id.pThree, HowDoesAblilectChangeAccount.class, R.id.pFour, OutstandingPayments.class, R.id.pFive,
                        PayWithCash.class, R.id.pSix, UpdatedReceipt.class, R.id.pSeven, DuplicateCharges.class, R.id.pEight,
                        UnrecognisedCharge.class},
                {R.id.h_cannot_signin, CannotSignIn.class},
                {R.id.h_update_account, UpdateAccountSettings.class}};
        FragmentManager fm = ((FragmentActivity) a).getSupportFragmentManager();
        for (Object[] t : topics) {
            // Back-stack size before the topic opens, used to measure what its rows and arrows add
            // and remove.
            int entries = fm.getBackStackEntryCount();
            assertSame(t[1], go(a, (Integer) t[0]));
            // i steps through pairs from index 2, t[i] being the row id and t[i + 1] its page;
            // topics with only two elements skip the loop.
            for (int i = 2; i < t.length; i += 2) {
                assertSame(t[i + 1], go(a, (Integer) t[i]));
                // The arrow goes back from the row's page to the topic's page.
                assertSame(t[1], go(a, 0));
                assertEquals(entries + 1, fm.getBackStackEntryCount()); // the arrow took the row's entry off
            }
            // After the rows, the arrow leads from the topic page back to the help center.
            assertSame(HelpCenterFragment.class, go(a, 0));
            // and the topic's, except on the What-is page, whose arrow keeps it and records its step on purpose
            assertEquals(entries + (t[1] == WhatisAbilectFragment.class ? 2 : 0), fm.getBackStackEntryCount());
        }
    }

    @Test
    public void infoPagesShowTheirContent() throws Exception {
        Activity a = home(AppTest::businessSession);
        View about = drawer(a, R.id.about_us).getView();
        // Each container's paragraph is matched by its opening words only.
        assertTrue(paragraph(about.findViewById(R.id.aboutuscontentView)).startsWith("ABILECT is Europe"));
        assertTrue(paragraph(about.findViewById(R.id.aboutuscontentView2)).startsWith("Our core objective"));
        assertTrue(paragraph(about.findViewById(R.id.contentthree)).startsWith("Imagine this."));
        assertTrue(paragraph(about.findViewById(R.id.contentfour)).startsWith("Enter Abilect."));
        assertTrue(paragraph(about.findViewById(R.id.contentfive)).startsWith("Abilect is a platform"));
        View careers = drawer(a, R.id.careers).getView();
        assertTrue(paragraph(careers.findViewById(R.id.careerscontect)).startsWith("We are a fast-growing"));
        assertTrue(paragraph(careers.findViewById(R.id.text2)).contains("careers@servico.example"));
        // These pages are checked for a visible view with their title text instead of a paragraph.
        int[] items = {R.id.contact_us, R.id.privacypolicy, R.id.tnc, R.id.paymentpolicy};
        String[] titles = {"Contact us", "Privacy policy", "Terms and conditions", "Payment policy"};
        for (int i = 0; i < items.length; i++) {
            ArrayList<View> title = new ArrayList<>();
            drawer(a, items[i]).getView().findViewsWithText(title, titles[i], View.FIND_VIEWS_WITH_TEXT);
            // The title is the assertion message, so a failure names the page.
            assertTrue(titles[i], !title.isEmpty() && title.get(0).isShown());
        }
    }

    @Test
    public void placeholdersPullToRefreshIntoTheBookingList() throws Exception {
        Activity a = home(AppTest::businessSession);
        // mListener is the refresh listener SwipeRefreshLayout stores; reading it by reflection
        // lets the test call onRefresh as a pull would, without a gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        Object[][] placeholders = {{new NoBookingFragment(), R.id.no_booking_swipe}, {new NoBookingConnection(), R.id.no_booking_conn_swipe}};
        for (Object[] p : placeholders) {
            ((FragmentActivity) a).getSupportFragmentManager().beginTransaction().replace(R.id.frame, (Fragment) p[0]).commitNow();
            SwipeRefreshLayout swipe = frame(a).getView().findViewById((Integer) p[1]);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
            idle();
            // Refresh from either placeholder must replace it with BookingFragments in the frame.
            assertTrue(frame(a) instanceof BookingFragments);
        }
    }
}
