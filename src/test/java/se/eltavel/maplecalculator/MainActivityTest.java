/*
 * Robolectric tests that drive MainActivity through its widgets: the search field's suggestions,
 * the monster list with its sort buttons, the favourites star and button, the accuracy calculator
 * and the menu that swaps pages. Each test starts from a fresh activity built in
 * startMainActivity. The helpers search, listed, text and type wrap the view lookups. The expected
 * names and numbers are those of the seven monsters the database holds in these tests.
 */
package se.eltavel.maplecalculator;

import android.graphics.Color;
import android.view.View;
import android.view.inputmethod.CompletionInfo;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity main;

    @Before
    public void startMainActivity() {
        // Window focus is given because the search field's suggestion dropdown, which search
        // relies on, shows only on a focused window.
        main = Robolectric.buildActivity(MainActivity.class).setup().windowFocusChanged(true).get();
    }

    /** Types a whole name into the search field and picks its one suggestion. */
    private void search(String name) throws InterruptedException {
        AutoCompleteTextView search = main.findViewById(R.id.actView_monsters);
        search.requestFocus();
        search.setText(name);
        // The suggestions are filtered on a background thread.
        for (int i = 0; i < 200 && !names(search.getAdapter()).equals(Arrays.asList(name)); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        // onCommitCompletion acts only while the dropdown is showing, so the dropdown is opened
        // and the looper idled first.
        search.showDropDown();
        ShadowLooper.idleMainLooper();
        // Position 0 picks the single suggestion, as a keyboard commit would.
        search.onCommitCompletion(new CompletionInfo(0, 0, name));
    }

    /**
     * Assumes every adapter item is a String.
     */
    private static List<String> names(ListAdapter adapter) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            names.add((String) adapter.getItem(i));
        }
        return names;
    }

    private List<String> listed() {
        return names(((ListView) main.findViewById(R.id.listView_monsters)).getAdapter());
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /**
     * setText fires the fields' TextWatchers at once, so the calculator recomputes before the next
     * assertion.
     */
    private void type(int id, String value) {
        ((EditText) main.findViewById(id)).setText(value);
    }

    @Test
    public void pickingASuggestionShowsTheMonster() throws InterruptedException {
        search("Cinder Imp");

        assertEquals("30", text(R.id.text_level));
        assertEquals("900", text(R.id.text_hp));
        assertEquals("320", text(R.id.text_exp));
        assertEquals("30", text(R.id.text_avoidability));
        assertEquals("(0.11 EXP/HP)", text(R.id.text_expHp_ratio));
        assertEquals(View.VISIBLE, main.findViewById(R.id.text_level).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.button_favourite).getVisibility());
        View image = main.findViewById(R.id.imageView_monsters);
        // Picking a monster gives the image a positive size.
        assertTrue(image.getLayoutParams().width > 0 && image.getLayoutParams().height > 0);
    }

    @Test
    public void theListShowsAndSortsAllMonstersAndATapShowsOne() throws InterruptedException {
        // The settings item toggles between the list (search hidden) and the search field; the
        // second click below switches back.
        shadowOf(main).clickMenuItem(R.id.action_settings);
        ListView list = main.findViewById(R.id.listView_monsters);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.actView_monsters).getVisibility());
        assertEquals(Arrays.asList("Puddle Slug", "Lantern Moth", "Thornback Boar", "Bog Lurker",
                "Cinder Imp", "Frost Wisp", "Granite Golem"), listed());

        // Re-sorting by ratio changes the order of the same seven names.
        main.findViewById(R.id.radio_ratio).performClick();
        assertEquals(Arrays.asList("Puddle Slug", "Lantern Moth", "Frost Wisp", "Bog Lurker",
                "Thornback Boar", "Cinder Imp", "Granite Golem"), listed());

        // Position 2 in the ratio order is "Frost Wisp", whose level shows as 38.
        shadowOf(list).performItemClick(2);
        assertEquals("38", text(R.id.text_level));

        shadowOf(main).clickMenuItem(R.id.action_settings);
        assertEquals(View.VISIBLE, main.findViewById(R.id.actView_monsters).getVisibility());
    }

    @Test
    public void theStarAddsAndDeletesAFavouriteThatTheFavouritesButtonLists() throws InterruptedException {
        search("Bog Lurker");
        main.findViewById(R.id.button_favourite).performClick();
        assertEquals("Added Bog Lurker to favourites", ShadowToast.getTextOfLatestToast());

        // A fresh activity still sees the favourite, so the flag is kept in the database and not
        // only on screen.
        startMainActivity();
        search("Frost Wisp");
        // The favourites button limits the list to favourites; sorting by name keeps that filter,
        // and a second click restores all seven suggestions.
        main.findViewById(R.id.image_view_favourites).performClick();
        assertEquals(Arrays.asList("Bog Lurker"), listed());
        main.findViewById(R.id.radio_name).performClick();
        assertEquals(Arrays.asList("Bog Lurker"), listed());
        main.findViewById(R.id.image_view_favourites).performClick();
        assertEquals(7, ((AutoCompleteTextView) main.findViewById(R.id.actView_monsters)).getAdapter().getCount());

        search("Bog Lurker");
        // Each press of the star flips the flag, so the toasts alternate between deleting and
        // adding.
        main.findViewById(R.id.button_favourite).performClick();
        assertEquals("Deleted Bog Lurker from favourites", ShadowToast.getTextOfLatestToast());
        main.findViewById(R.id.button_favourite).performClick();
        assertEquals("Added Bog Lurker to favourites", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theAccuracyCalculatorAnswersForTheShownMonster() throws InterruptedException {
        type(R.id.text_level_character, "20");
        type(R.id.text_accuracy_character, "100");
        // With no monster shown yet, all three answers are "?".
        assertEquals("?", text(R.id.text_req_level));
        assertEquals("?", text(R.id.text_hit_ratio));
        assertEquals("?", text(R.id.text_req_accuracy));

        search("Cinder Imp");
        // Level 20 and accuracy 100 against Cinder Imp fall short of a full hit, so the ratio is
        // red.
        assertEquals("(You need to be Lv.30 and have more Acc to hit 100%)", text(R.id.text_req_level));
        assertEquals("39.2 %", text(R.id.text_hit_ratio));
        assertEquals("(Required Acc to hit 100% at Lv.20: 153)", text(R.id.text_req_accuracy));
        assertEquals(Color.rgb(198, 40, 40), ((TextView) main.findViewById(R.id.text_hit_ratio)).getCurrentTextColor());

        search("Frost Wisp");
        // At accuracy 100 Frost Wisp cannot be hit; raising it to 300 gives 100 % in green.
        assertEquals("0 %", text(R.id.text_hit_ratio));
        type(R.id.text_accuracy_character, "300");
        assertEquals("100 %", text(R.id.text_hit_ratio));
        assertEquals(Color.rgb(46, 125, 50), ((TextView) main.findViewById(R.id.text_hit_ratio)).getCurrentTextColor());

        // Clearing the level makes updateFragment return early, so the last answer stays.
        type(R.id.text_level_character, "");
        assertEquals("100 %", text(R.id.text_hit_ratio));

        // After a rotation the restored page still answers.
        main = Robolectric.buildActivity(MainActivity.class).setup().recreate().get();
        type(R.id.text_level_character, "20");
        type(R.id.text_accuracy_character, "100");
        search("Cinder Imp");
        assertEquals("39.2 %", text(R.id.text_hit_ratio));
    }

    @Test
    public void theMenuSwapsTheAccuracyAndDamagePages() throws InterruptedException {
        // Idling lets the fragment transaction from the menu commit before the container is
        // checked.
        shadowOf(main).clickMenuItem(R.id.action_fragment);
        ShadowLooper.idleMainLooper();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof DamageFragment);
        // The monster picked while the damage page shows is still used once the accuracy page
        // returns.
        search("Cinder Imp");

        shadowOf(main).clickMenuItem(R.id.action_fragment);
        ShadowLooper.idleMainLooper();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof AccuracyFragment);
        type(R.id.text_level_character, "20");
        type(R.id.text_accuracy_character, "100");
        assertEquals("39.2 %", text(R.id.text_hit_ratio));

        // After a rotation the first swap again goes from the accuracy page to the damage page.
        main = Robolectric.buildActivity(MainActivity.class).setup().recreate().get();
        shadowOf(main).clickMenuItem(R.id.action_fragment);
        ShadowLooper.idleMainLooper();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof DamageFragment);
    }
}
