/*
 * Builds the launcher screen in onCreate: it inflates activity_main, creates the
 * ConnectionHandler, gives the ViewPager a two-page fragment adapter and links the TabLayout to
 * it, then makes the floating button start AddGroupLink. Of the shared public fields, onCreate
 * assigns only connectionHandler, so the two adapters stay null and the two lists stay empty until
 * other code sets them.
 */
package nortador.com.mygroupsza.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import nortador.com.mygroupsza.Fragments.CategoriesFragment;
import nortador.com.mygroupsza.Fragments.GroupsFragment;
import nortador.com.mygroupsza.Functions.ConnectionHandler;
import nortador.com.mygroupsza.R;
import nortador.com.mygroupsza.models.Category;
import nortador.com.mygroupsza.models.Group;

/**
 * Launcher screen: a tab of the latest groups and a tab of categories. Its fields hold the lists
 * and adapters that the two fragments share with it; the fab opens AddGroupLink.
 */
public class MainActivity extends AppCompatActivity {

    //Data shared with the fragments
    public List<Group> groupsList = new ArrayList<>();
    /**
     * Raw RecyclerView.Adapter type, so it can hold either adapter class.
     */
    public RecyclerView.Adapter groupsRecyclerAdapter;
    public List<Category> categoriesList = new ArrayList<>();
    public RecyclerView.Adapter categoryRecyclerAdapter;
    /**
     * Assigned in onCreate before the pager gets its adapter, so any fragment created after that
     * finds it set.
     */
    public ConnectionHandler connectionHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        connectionHandler = new ConnectionHandler(this);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        //Tabs
        ViewPager viewPager = (ViewPager) findViewById(R.id.pager);
        // FragmentPagerAdapter calls getItem only when it has no stored fragment for a position,
        // and stores each one under the tag android:switcher:<pager id>:<position>, which
        // ListsTest uses to find the Latest tab.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Any position other than 0 gives the categories page, and getCount keeps
                // positions to 0 and 1.
                return position == 0 ? new GroupsFragment() : new CategoriesFragment();
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(position == 0 ? R.string.tab_latest : R.string.tab_categories);
            }
        });
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(viewPager);

        //Add a group link
        findViewById(R.id.fab).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // MainActivity.this is needed because this, here, is the click listener.
                startActivity(new Intent(MainActivity.this, AddGroupLink.class));
            }
        });
    }
}
