/*
 * Checks the welcome screen: its continue text stays hidden at first, then fades in and out, and a
 * tap starts MainActivity. The pulse halts while the screen is stopped and starts again after
 * restart. The started intent opens a MainActivity with no monster shown and the seven monsters
 * offered as suggestions.
 */
package se.eltavel.maplecalculator;

import android.content.Intent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {
    @Test
    public void continueFadesInAndPulsesThenATapOpensMainActivity() {
        ActivityController<WelcomeActivity> controller = Robolectric.buildActivity(WelcomeActivity.class).setup();
        WelcomeActivity welcome = controller.get();
        TextView text = welcome.findViewById(R.id.textView_continue);

        // At 1900 ms the text is still fully transparent.
        ShadowLooper.idleMainLooper(1900, MILLISECONDS);
        assertEquals(0f, text.getAlpha(), 0f);
        // Then it fades in to full and out again, 100 ms a tick.
        float peak = 0;
        // Up to 40 ticks of 100 ms (4 s); it stops once the alpha has passed 0.95 and fallen back
        // below 0.1, that is one whole pulse.
        for (int tick = 0; tick < 40 && (peak < 0.95f || text.getAlpha() > 0.1f); tick++) {
            ShadowLooper.idleMainLooper(100, MILLISECONDS);
            peak = Math.max(peak, text.getAlpha());
        }
        assertTrue(peak > 0.95f);
        assertTrue(text.getAlpha() < 0.1f);

        ((View) text.getParent()).performClick();
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Covered by the next screen, the text stops pulsing, and pulses again on coming back.
        controller.pause().stop();
        // Alpha read right after stop should not change over the next 1000 ms.
        float covered = text.getAlpha();
        ShadowLooper.idleMainLooper(1000, MILLISECONDS);
        assertEquals(covered, text.getAlpha(), 0f);
        controller.restart().resume();
        // Within 200 ms of resuming the alpha has moved again.
        ShadowLooper.idleMainLooper(200, MILLISECONDS);
        assertNotEquals(covered, text.getAlpha(), 0f);

        // The intent the welcome screen started builds the next activity.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // The level stays invisible until a monster is picked.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.text_level).getVisibility());
        AutoCompleteTextView search = main.findViewById(R.id.actView_monsters);
        assertEquals(7, search.getAdapter().getCount());
        assertEquals("Puddle Slug", search.getAdapter().getItem(0));
    }
}
