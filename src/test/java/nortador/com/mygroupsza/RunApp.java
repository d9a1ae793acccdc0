/*
 * Starts a server process on the stub data, waits until both lists have rows and the first group
 * image has loaded, prints the laid-out row texts, and draws the decor view into a bitmap. The
 * server process is destroyed in finally, even when waiting or saving fails.
 */
package nortador.com.mygroupsza;

import static nortador.com.mygroupsza.Server.texts;
import static nortador.com.mygroupsza.Server.waitUntil;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import nortador.com.mygroupsza.Activities.MainActivity;

/**
 * Starts the app the way its users do, here under Robolectric: ApiServer on stubs/server/data,
 * then the launcher activity. Prints the rows of each tab and saves the screen to
 * target/screenshot.png. Run it with: mvn -B test -Dtest=RunApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {

    @Test
    public void run() throws Exception {
        // The data is used as it is, since this run appends no rows; start also points the proxy
        // properties at the new process.
        Process server = Server.start(new File("stubs/server/data"));
        try {
            MainActivity activity = Robolectric.setupActivity(MainActivity.class);
            RecyclerView groups = activity.findViewById(R.id.groups_recycler);
            RecyclerView categories = activity.findViewById(R.id.category_recycler);
            // waitUntil gives up after about 20 s without failing, so the output then shows
            // whatever rows exist.
            waitUntil(() -> groups.getChildCount() > 0 && categories.getChildCount() > 0
                    && ((ImageView) groups.getChildAt(0).findViewById(R.id.group_image)).getDrawable() != null);
            System.out.println("Latest: " + texts(groups, R.id.group_title) + " in " + texts(groups, R.id.group_category));
            System.out.println("Categories: " + texts(categories, R.id.category_name));

            View screen = activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            // Real pixels come from the NATIVE graphics mode set on the class.
            screen.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
                // PNG is lossless, so the quality argument of 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        } finally {
            server.destroy();
        }
    }
}
