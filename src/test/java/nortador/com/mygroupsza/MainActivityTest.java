/*
 * Checks the launcher's shell without any server: the two tab titles, the visible floating button,
 * and that the button starts AddGroupLink, whose toolbar back button finishes it.
 */
package nortador.com.mygroupsza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import nortador.com.mygroupsza.Activities.AddGroupLink;
import nortador.com.mygroupsza.Activities.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsWithTwoTabsAndTheFab() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Latest", tabs.getTabAt(0).getText());
        assertEquals("Categories", tabs.getTabAt(1).getText());
        // isShown is true only when the button and all its ancestors are visible, which
        // setupActivity provides by making the window visible.
        assertTrue(activity.findViewById(R.id.fab).isShown());
    }

    @Test
    public void fabOpensAddGroupLinkWhoseBackButtonClosesIt() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        activity.findViewById(R.id.fab).performClick();
        // getNextStartedActivity returns the intent that startActivity recorded instead of
        // launching it, so the test builds that activity itself.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddGroupLink.class.getName(), started.getComponent().getClassName());

        AddGroupLink addGroupLink = Robolectric.buildActivity(AddGroupLink.class, started).setup().get();
        addGroupLink.findViewById(R.id.awv_toolbar_backBtn).performClick();
        assertTrue(addGroupLink.isFinishing());
    }
}
