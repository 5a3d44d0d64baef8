/*
 * Drives the app's start-up under Robolectric against the stub server. A first launch goes from
 * the welcome screen to the guide. A launch with stored credentials logs in and opens the main
 * screen, where the test waits for the book grid and checks its last entry. Each screen is
 * rendered to a PNG.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.GridView;

import com.cynovex.answer.AnswerApplication;
import com.cynovex.answer.R;
import com.drabelix.AppTestCase;
import com.drabelix.activity.MainActivity;
import com.drabelix.activity.SpalashActivity;
import com.drabelix.activity.WelcomActivity;
import com.drabelix.afinal.bean.BookInfoBean;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: the launcher activity as a first-time user (welcome, then the guide), and with a
 * stored login (welcome, then the main screen with the server's ads and books). Each screen is
 * drawn to target/screens/.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestCase {

    @Test
    public void firstTimeUserReachesTheGuide() throws Exception {
        // An empty intent stands in for a plain launcher start.
        WelcomActivity welcome = launch(WelcomActivity.class, new Intent());
        shoot(welcome, "1-welcome");
        // Waits until the welcome activity has started the guide, then launches the guide with
        // that same intent.
        Intent guide = waitForStarted(welcome, SpalashActivity.class);
        shoot(launch(SpalashActivity.class, guide), "2-guide");
    }

    @Test
    public void storedLoginReachesTheMainScreenWithBooks() throws Exception {
        // Storing credentials before launch is what sends the welcome screen to MainActivity
        // instead of the guide.
        AnswerApplication.setActAndPwd(PHONE, PASSWORD, null);
        WelcomActivity welcome = launch(WelcomActivity.class, new Intent());
        Intent main = waitForStarted(welcome, MainActivity.class);
        assertTrue(AnswerApplication.isLogin());
        MainActivity activity = launch(MainActivity.class, main);
        GridView books = (GridView) activity.findViewById(R.id.gridview_answer);
        // More than 3 items means the server's books have been loaded into the adapter.
        waitUntil("books", () -> books.getAdapter() != null && books.getAdapter().getCount() > 3);
        Object last = books.getAdapter().getItem(books.getAdapter().getCount() - 1);
        // Checks the last book's name against the stub server's data.
        assertEquals("会计电算化", ((BookInfoBean) last).getCname());
        // The condition sleeps 200 ms and then returns true. This gives one main-looper pass plus
        // time for cover images to arrive before the screenshot.
        waitUntil("covers", () -> { try { Thread.sleep(200); } catch (InterruptedException e) { } return true; });
        shoot(activity, "3-main");
    }

    private static void shoot(Activity activity, String name) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // Forcing an exact 480x800 measure and layout gives each screenshot the same size.
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File out = new File("target/screens/" + name + ".png");
        // mkdirs creates target/screens on the first run.
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // compress returns false when it cannot write the PNG, and the assertion turns that
            // into a test failure.
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream));
        }
        // Printing the absolute path lets the image be found after the run.
        System.out.println("screen: " + out.getAbsolutePath());
    }
}
