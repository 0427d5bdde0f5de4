/*
 * Builds the main screen from the supplier category stored in SplashActivity's shared preferences.
 * Business and Individual get four swipeable tabs (Booking, Individual, History, Profile), and
 * Employee gets three (Booking, History, Profile). Each tab shows a custom icon and label that
 * swap between active and inactive drawables by tab position. Drawer items hide the tabs and pager
 * and load a content fragment into a separate frame, while the home item brings the tabs back.
 * onResume installs the toolbar and a drawer toggle, and onPause removes that same toggle, so the
 * two must stay paired.
 */
package com.velvarix.android.abilectsp.Activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvarix.android.abilectsp.Fragment.AboutusFragment;
import com.velvarix.android.abilectsp.Fragment.BookingFragments;
import com.velvarix.android.abilectsp.Fragment.CareesFragment;
import com.velvarix.android.abilectsp.Fragment.ContactUsFragment;
import com.velvarix.android.abilectsp.Fragment.EmpProfileFragment;
import com.velvarix.android.abilectsp.Fragment.HistoryFragment;
import com.velvarix.android.abilectsp.Fragment.IndividualFragment;
import com.velvarix.android.abilectsp.Fragment.PaymentPolicyFragment;
import com.velvarix.android.abilectsp.Fragment.PrivacyPolicyFragment;
import com.velvarix.android.abilectsp.Fragment.ProfileFragment;
import com.velvarix.android.abilectsp.Fragment.TermsandConditionFragment;
import com.velvarix.android.abilectsp.HelpCenter.HelpCenterFragment;
import com.velvarix.android.abilectsp.R;

import java.util.ArrayList;
import java.util.List;

public class HomeActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    FrameLayout frameLayout;
    ViewPager viewPager;
    /**
     * Supplier category read from preferences in onCreate. It is public static, so it can be read
     * without an instance of this activity.
     */
    public static String category;

    /**
     * Static field, assigned in bindView and again on every onResume.
     */
    public static Toolbar toolbar;
    public static DrawerLayout drawer;
     NavigationView navigationView;
    private TabLayout tabLayout;
    FragmentTransaction fragmentTransaction;
    /**
     * Refreshed in onCreate and onResume so it refers to this activity's fragment manager.
     */
    static FragmentManager fmanager = null;
    private ActionBarDrawerToggle toggle;
    /**
     * Set A serves the four tabs built by setupViewPagerA. Each array is indexed by tab position,
     * so its order must stay Booking, Individual, History, Profile to match the pages.
     */
    private int[] navIconsSetA = {R.drawable.hinactive,R.drawable.service_inactive,R.drawable.booking_inactive,R.drawable.profile_inactive},
        navLabelsSetA = {R.string.booking,R.string.individuals,R.string.history,R.string.profile},
        navIconsActiveSetA ={R.drawable.activeh,R.drawable.service_active,R.drawable.booking_active,R.drawable.profileactive} ;

    /**
     * Set B mirrors set A for the three Employee tabs in setupViewPagerB: Booking, History,
     * Profile.
     */
    private int[] navIconsSetB = {R.drawable.hinactive,R.drawable.booking_inactive,R.drawable.profile_inactive},
            navLabelsSetB = {R.string.booking,R.string.history,R.string.profile},
            navIconsActiveSetB ={R.drawable.activeh,R.drawable.booking_active,R.drawable.profileactive} ;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_screen);
        // With no stored value the category is empty, neither branch below matches, and the pager
        // gets no adapter or tabs.
        category = SplashActivity.sharedPreferences.getString("supplierCategory", "");
        bindView();
        getToolbar();

        Intent intent=getIntent();
        Log.d("intent",""+intent);
        Log.d("string",""+intent.getStringExtra("FromBookings"));
        // The FromBookings extra is only logged; nothing else here depends on it.
        if (intent!=null && intent.getStringExtra("FromBookings")!= null){
            Log.d("ONCREATE","called");
        }
        fmanager = getSupportFragmentManager();
        // Comparison ignores case, so "business" or "EMPLOYEE" select the same layouts.
        if (category.equalsIgnoreCase("Business") || category.equalsIgnoreCase("Individual")){
            getToolbar();
            setupViewPagerA(viewPager);
            // Creates one tab per adapter page, so it must run before the loop below looks tabs up
            // with getTabAt.
            tabLayout.setupWithViewPager(viewPager);
            // Keeps every page alive: with four tabs the limit is 3, so all fragments stay created
            // while swiping.
            viewPager.setOffscreenPageLimit(tabLayout.getTabCount()-1);
            navigationView.setNavigationItemSelectedListener(this);
            // Restyles the custom view installed by the loop below, taking icons from set A by tab
            // position; red for the selected tab, the inactive colour for the one left.
            tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    View view=tab.getCustomView();
                    TextView label=(TextView)view.findViewById(R.id.nav_label);
                    ImageView icon=(ImageView)view.findViewById(R.id.nav_icon);
                    label.setTextColor(getResources().getColor(R.color.red_web));
                    icon.setImageResource(navIconsActiveSetA[tab.getPosition()]);
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    View view=tab.getCustomView();
                    TextView label=(TextView)view.findViewById(R.id.nav_label);
                    ImageView icon=(ImageView)view.findViewById(R.id.nav_icon);
                    label.setTextColor(getResources().getColor(R.color.inactivetext));

                    icon.setImageResource(navIconsSetA[tab.getPosition()]);
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });

            // Replaces each tab's default look with the custom_tab layout, which holds one label
            // and one icon.
            for(int i=0;i<tabLayout.getTabCount();i++){


                Log.d("value",""+i);
                LinearLayout tabview= (LinearLayout) LayoutInflater.from(this).inflate(R.layout.custom_tab,null);
                TextView nav_label=(TextView)tabview.findViewById(R.id.nav_label);
                ImageView nav_icon= (ImageView)tabview.findViewById(R.id.nav_icon);
                nav_label.setText(getResources().getString(navLabelsSetA[i]));
                // Tab 0 is already selected before the listener is attached, so no callback styles
                // it. It is drawn active here by hand, while the other tabs get inactive icons.
                if (i==0){
                    nav_label.setTextColor(getResources().getColor(R.color.red_web));
                    nav_icon.setImageResource(navIconsActiveSetA[i]);
                }
                else nav_icon.setImageResource(navIconsSetA[i]);

                tabLayout.getTabAt(i).setCustomView(tabview);


            }

        }else if(category.equalsIgnoreCase("Employee")){

            // Same setup as the branch above, using set B and the three-page adapter, so tab
            // positions 0 to 2 index the B arrays.
            getToolbar();
            setupViewPagerB(viewPager);
            tabLayout.setupWithViewPager(viewPager);
            viewPager.setOffscreenPageLimit(tabLayout.getTabCount()-1);
            navigationView.setNavigationItemSelectedListener(this);
            tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    View view=tab.getCustomView();
                    TextView label=(TextView)view.findViewById(R.id.nav_label);
                    ImageView icon=(ImageView)view.findViewById(R.id.nav_icon);
                    label.setTextColor(getResources().getColor(R.color.red_web));
                    icon.setImageResource(navIconsActiveSetB[tab.getPosition()]);
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    View view=tab.getCustomView();
                    TextView label=(TextView)view.findViewById(R.id.nav_label);
                    ImageView icon=(ImageView)view.findViewById(R.id.nav_icon);
                    label.setTextColor(getResources().getColor(R.color.inactivetext));

                    icon.setImageResource(navIconsSetB[tab.getPosition()]);
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });

            for(int i=0;i<tabLayout.getTabCount();i++){


                Log.d("value",""+i);
                LinearLayout tabview= (LinearLayout) LayoutInflater.from(this).inflate(R.layout.custom_tab,null);
                TextView nav_label=(TextView)tabview.findViewById(R.id.nav_label);
                ImageView nav_icon= (ImageView)tabview.findViewById(R.id.nav_icon);
                nav_label.setText(getResources().getString(navLabelsSetB[i]));
                if (i==0){
                    nav_label.setTextColor(getResources().getColor(R.color.red_web));
                    nav_icon.setImageResource(navIconsActiveSetB[i]);
                }
                else nav_icon.setImageResource(navIconsSetB[i]);

                tabLayout.getTabAt(i).setCustomView(tabview);

        }





}

    }
    /**
     * Adds pages in the order the set A arrays expect. The titles become tab texts until the
     * custom views replace them.
     */
    private void setupViewPagerA(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFrag(new BookingFragments(), "Booking");
        adapter.addFrag(new IndividualFragment(), "Individual");
        adapter.addFrag(new HistoryFragment(), "History");
        adapter.addFrag(new ProfileFragment(), "Profile");
        viewPager.setAdapter(adapter);
    }
    /**
     * The Profile page here is EmpProfileFragment, and there is no Individual page, which is why
     * set B has three entries.
     */
    private void setupViewPagerB(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFrag(new BookingFragments(), "Booking");
        adapter.addFrag(new HistoryFragment(), "History");
        adapter.addFrag(new EmpProfileFragment(), "Profile");
        viewPager.setAdapter(adapter);
    }

    @Override
    public void onBackPressed() {
        // An open drawer is closed first. With exactly one back-stack entry the activity finishes
        // instead of popping it; otherwise the default handling pops the latest transaction.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        }
        else if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
            finish();
        }

        else {
            super.onBackPressed();

        }

    }

    /**
     * Runs after onCreate and on every later resume. Each run reattaches the toolbar and adds a
     * drawer toggle listener, which onPause removes again.
     */
    @Override
    protected void onResume() {
        super.onResume();

        toolbar = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(null);
        toolbar.setLogo(R.drawable.logoabilect);
        // A new toggle is created on each resume and kept in the field, so onPause removes this
        // same instance and listeners don't build up across resumes.
        toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close
        );
        drawer.addDrawerListener(toggle);
        // Makes the toggle icon match whether the drawer is currently open.
        toggle.syncState();

        fmanager = getSupportFragmentManager();

        Log.i("On Resume", "On Resume Called");
    }

    @Override
    protected void onPause() {
        super.onPause();
        drawer.removeDrawerListener(toggle);
    }

    /**
     * Maps each drawer item to a fragment class and shows that fragment in the frame layout.
     * Content items hide the tabs and pager and switch the toolbar from logo to black title. The
     * home item restores the tabs, pager and logo and loads BookingFragments into the now-hidden
     * frame.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();
        Class fragmentClass = null;

        switch (item.getItemId()){


            case R.id.about_us:
                tabLayout.setVisibility(View.GONE);
                viewPager.setVisibility(View.GONE);
                frameLayout.setVisibility(View.VISIBLE);
                getSupportActionBar().setDisplayShowTitleEnabled(true);
                getSupportActionBar().setDisplayUseLogoEnabled(false);
                toolbar.setTitleTextColor(Color.BLACK);
                fragmentClass= AboutusFragment.class;
                break;
            case R.id.home:
                tabLayout.setVisibility(View.VISIBLE);
                viewPager.setVisibility(View.VISIBLE);
                frameLayout.setVisibility(View.GONE);
                fragmentClass=BookingFragments.class;
                getSupportActionBar().setDisplayShowTitleEnabled(false);
                getSupportActionBar().setDisplayUseLogoEnabled(true);
                toolbar.setLogo(R.drawable.logoabilect);
                break;
            case R.id.contact_us:
                tabLayout.setVisibility(View.GONE);
                viewPager.setVisibility(View.GONE);
                frameLayout.setVisibility(View.VISIBLE);
                getSupportActionBar().setDisplayShowTitleEnabled(true);
                getSupportActionBar().setDisplayUseLogoEnabled(false);
                toolbar.setTitleTextColor(Color.BLACK);

                fragmentClass=ContactUsFragment.class;
                break;
            case R.id.privacypolicy:
                tabLayout.setVisibility(View.GONE);
                viewPager.setVisibility(View.GONE);
                frameLayout.setVisibility(View.VISIBLE);
                getSupportActionBar().setDisplayShowTitleEnabled(true);
                getSupportActionBar().setDisplayUseLogoEnabled(false);
                toolbar.setTitleTextColor(Color.BLACK);

                fragmentClass=PrivacyPolicyFragment.class;
                break;
            case R.id.tnc:
                tabLayout.setVisibility(View.GONE);
                viewPager.setVisibility(View.GONE);
                frameLayout.setVisibility(View.VISIBLE);
                getSupportActionBar().setDisplayShowTitleEnabled(true);
                getSupportActionBar().setDisplayUseLogoEnabled(false);
                toolbar.setTitleTextColor(Color.BLACK);

                fragmentClass=TermsandConditionFragment.class;
                break;
            case R.id.paymentpolicy:
                tabLayout.setVisibility(View.GONE);
                viewPager.setVisibility(View.GONE);
                frameLayout.setVisibility(View.VISIBLE);
                getSupportActionBar().setDisplayShowTitleEnabled(true);
                getSupportActionBar().setDisplayUseLogoEnabled(false);
                toolbar.setTitleTextColor(Color.BLACK);

                fragmentClass=PaymentPolicyFragment.class;
                break;

            case R.id.careers:
                tabLayout.setVisibility(View.GONE);
                viewPager.setVisibility(View.GONE);
                frameLayout.setVisibility(View.VISIBLE);
                getSupportActionBar().setDisplayShowTitleEnabled(true);
                getSupportActionBar().setDisplayUseLogoEnabled(false);
                toolbar.setTitleTextColor(Color.BLACK);

                fragmentClass=CareesFragment.class;
                break;
            case R.id.help_center:
                tabLayout.setVisibility(View.GONE);
                viewPager.setVisibility(View.GONE);
                frameLayout.setVisibility(View.VISIBLE);
                getSupportActionBar().setDisplayShowTitleEnabled(true);
                getSupportActionBar().setDisplayUseLogoEnabled(false);
                toolbar.setTitleTextColor(Color.BLACK);

                fragmentClass=HelpCenterFragment.class;
                break;




            default:
                fragmentClass = null;
        }

        Fragment fragment= null;
        try {
            // Creates the fragment through its public no-argument constructor. Any exception is
            // printed and leaves fragment null.
            fragment = (Fragment) fragmentClass.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Insert the fragment by replacing any existing fragment

        FragmentTransaction fragmentTransaction =getSupportFragmentManager().beginTransaction().addToBackStack(null);
        // Each pick replaces the frame's fragment and is recorded on the back stack, which
        // onBackPressed counts.
        fragmentTransaction.replace(R.id.frame, fragment);
        fragmentTransaction.commit();
        fragmentTransaction.addToBackStack(null);

        // Highlight the selected item
        item.setChecked(true);

        // Close the navigation drawer
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Closes the drawer so the chosen screen is visible straight away.
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }


    /**
     * Keeps pages and titles in two parallel lists that addFrag grows together, so getPageTitle(i)
     * always names getItem(i). The setup methods create every fragment up front, and
     * FragmentPagerAdapter asks getItem only for pages it has not yet attached.
     */
    private class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();


        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFrag(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
             return mFragmentTitleList.get(position);
        }
    }
    /**
     * Must run before the rest of onCreate, since everything after it uses these fields. The pager
     * lives in frame_, and drawer fragments go into frame.
     */
    private void bindView() {

        viewPager = (ViewPager) findViewById(R.id.frame_);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        navigationView = (NavigationView) findViewById(R.id.nav_view);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        frameLayout=(FrameLayout) findViewById(R.id.frame);
    }


    /**
     * Sets up the action bar and a drawer toggle only while the static toolbar is still null.
     * bindView assigns it first from the layout, and onResume repeats this setup on every resume
     * regardless.
     */
    private void getToolbar() {
        if (toolbar == null) {
            toolbar = (Toolbar) findViewById(R.id.toolbar);
            if (toolbar != null) {
                setSupportActionBar(toolbar);
                getSupportActionBar().setDisplayShowTitleEnabled(false);
                toolbar.setLogo(R.drawable.logoabilect);

                final ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                        this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close
                );
                drawer.addDrawerListener(toggle);
                toggle.syncState();
            }
        }
    }
}
