/*
 * Shows a searchable list of monsters read from a bundled database, displays the chosen monster's
 * stats, picture and favourite state, and computes hit chance and required accuracy for the
 * player. Choosing a name in either the dropdown search box or the plain list runs
 * onListItemSelected, which fills the parallel tvs/ivs arrays from a database cursor; the accuracy
 * math later reads level from tvs[0] and avoidability from tvs[3]. orderBy decides how every query
 * sorts, while isViewingFavourites and baseView_isListView decide which list widget is visible and
 * so which one displayMonsters fills. An accuracy fragment and a damage fragment take turns in one
 * container, swapped from the toolbar menu.
 */
package se.eltavel.maplecalculator;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class MainActivity extends AppCompatActivity implements AccuracyFragment.OnFragmentInteractionListener {
    private Toolbar toolbar;
    MenuItem menuItem;
    /**
     * selectedID stays null until a monster is first chosen; favourite toggling and both paths
     * into getRequiredAccuracy check it before doing anything.
     */
    String selectedMonster, selectedID;
    /**
     * Names from the last query in query order; each database read builds a new list, and both
     * list adapters wrap it.
     */
    ArrayList<String> results;
    ListView listViewMonsters;
    AutoCompleteTextView actViewMonsters;
    ImageView imageViewMonsters, buttonViewFavourites, buttonFavourite;
    TextView textViewHitRatio, textViewExpHpRatio, textViewMonitor, textViewReqLv, textViewReqAcc, textViewFavourites, textViewSortBy;
    EditText editTextAccuracy, editTextLevel;
    RadioGroup radioGroupSorting;
    AccuracyFragment accuracyFragment;
    DamageFragment damageFragment;
    /**
     * ivs and tvs are parallel: index 0 is level, 1 HP, 2 EXP and 3 avoidability, and each tvs
     * entry is filled from cursor column index+2.
     */
    ImageView[] ivs;
    TextView[] tvs;
    private ViewPager mViewPager;
    private SectionsStatePagerAdapter mSectionsStatePagerAdapter;
    ViewPager.OnPageChangeListener listener;
    DisplayMetrics metrics;
    /**
     * If either flag is true, the plain list with sorting controls is shown; only when both are
     * false is the dropdown search box shown.
     */
    Boolean isViewingFavourites, baseView_isListView;
    /**
     * Ordering expression passed to the monster and favourite queries; it starts ascending by
     * level, while the level radio button sets descending.
     */
    String orderBy = "level";
    ConstraintLayout myLayout;
    /**
     * Scales EXP both in the displayed value and in the EXP/HP sort expression; with 3.2, a raw
     * EXP of 150 shows as 480.
     */
    float expMultiplier = 3.2f;
    /**
     * Written by getRequiredAccuracy; hitRatio keeps its previous value when the player's accuracy
     * is not positive.
     */
    double hitRatio;
    float requiredAccuracy, requiredLevel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_dev);
        myLayout = findViewById(R.id.content_main);
        listViewMonsters = findViewById(R.id.listView_monsters);
        actViewMonsters = findViewById(R.id.actView_monsters);
        imageViewMonsters = getWindow().findViewById(R.id.imageView_monsters);
        buttonViewFavourites = findViewById(R.id.image_view_favourites);
        isViewingFavourites = false;
        baseView_isListView = false;
        textViewHitRatio = findViewById(R.id.text_hit_ratio);
        textViewReqAcc = findViewById(R.id.text_req_accuracy);
        textViewReqLv = findViewById(R.id.text_req_level);
        textViewExpHpRatio = findViewById(R.id.text_expHp_ratio);
        textViewExpHpRatio.setVisibility(View.INVISIBLE);
        textViewSortBy = findViewById(R.id.text_sorting);
        textViewSortBy.setVisibility(View.INVISIBLE);
        editTextAccuracy = findViewById(R.id.text_accuracy_character);
        editTextLevel = findViewById(R.id.text_level_character);
        selectedID = null;
        radioGroupSorting = findViewById(R.id.radio_group_sorting);
        radioGroupSorting.setVisibility(View.INVISIBLE);
        buttonFavourite = findViewById(R.id.button_favourite);

        // Parallel to drawables below: each view gets the drawable whose name sits at the same
        // index, resolved by name at runtime.
        ImageView[] imageViews = {findViewById(R.id.image_level),
                findViewById(R.id.image_hp),
                findViewById(R.id.image_exp),
                findViewById(R.id.image_avoidability),
                findViewById(R.id.image_view_favourites),
                findViewById(R.id.button_favourite)};

        String[] drawables = {"button_level_red",
                "button_hp_red",
                "button_exp_red",
                "button_avoidability_red",
                "button_view_favourites",
                "favourite0"};

        for (int i = 0; i < imageViews.length; i++) {
            int resourceID = getResources().getIdentifier(drawables[i], "drawable",
                    getPackageName());
            scaleImageViews(imageViews[i], resourceID);
        }

        ivs = new ImageView[]{findViewById(R.id.image_level),
                findViewById(R.id.image_hp),
                findViewById(R.id.image_exp),
                findViewById(R.id.image_avoidability)};
        tvs = new TextView[]{findViewById(R.id.text_level),
                findViewById(R.id.text_hp),
                findViewById(R.id.text_exp),
                findViewById(R.id.text_avoidability)};
        // Stats stay hidden until the first selection, when showStats reveals them.
        for (int i = 0; i < ivs.length; i++) {
            ivs[i].setVisibility(View.INVISIBLE);
            tvs[i].setVisibility(View.INVISIBLE);
        }

        // Get screen dimensions. Used to fit monster image to the same display size on any screen
        metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Puts the search box's left edge at 40% of the screen width, in pixels.
        actViewMonsters.setX(metrics.widthPixels * 0.4f);

        toolbar = findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);
        menuItem = (MenuItem) findViewById(R.id.action_fragment);
        menuItem = (MenuItem) toolbar.findViewById(R.id.action_fragment);

        adjustLayout(0,0);  // Ensure the layout is loaded correctly when starting the app

        // Once a monster is chosen and the level, avoidability and both player fields are
        // non-empty, it recomputes the accuracy figures; Float.valueOf throws on text that is not
        // a number.
        TextWatcher tw = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }
            @Override
            public void afterTextChanged(Editable editable) {
                if(selectedID != null) {
                    if ((tvs[0].getText().length() != 0) && (tvs[3].getText().length() != 0) && (editTextLevel.getText().length() != 0) && (editTextAccuracy.getText().length() != 0)) {
                        getRequiredAccuracy(Float.valueOf(tvs[0].getText().toString()), Float.valueOf(tvs[3].getText().toString()), Float.valueOf(editTextLevel.getText().toString()), Float.valueOf(editTextAccuracy.getText().toString()));
                    }
                }
            }
        };
        // The dropdown and the list share one selection handler, so either widget leads to the
        // same stat display.
        actViewMonsters.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> av, View v, int pos, long id) {
                onListItemSelected(av, v, pos, id);
            }
        });
        listViewMonsters.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> av, View v, int pos, long id) {
                onListItemSelected(av, v, pos, id);
            }
        });

        // On click of the "favourites"-button, get the favourites from the database. If the button is clicked again, get all the monsters instead
        buttonViewFavourites.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isViewingFavourites) {
                    getFavoritesFromDatabase();
                    scaleImageViews(buttonViewFavourites, getResources().getIdentifier("button_hide_favourites", "drawable", getPackageName()));
                } else {
                    getFromDatabase();
                    scaleImageViews(buttonViewFavourites, getResources().getIdentifier("button_view_favourites", "drawable", getPackageName()));
                }
                // The flag flips after the query so the branch above reads the old state;
                // switchView then picks the widget from the new state and fills it with the
                // results just loaded.
                isViewingFavourites = !isViewingFavourites;
                switchView();
            }
        });
        buttonFavourite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addOrDeleteFavourite();
            }
        });

        // Loads all monsters in the current order and fills whichever list widget is visible.
        getFromDatabase();
        if (findViewById(R.id.fragment_container) != null) {
            // On recreation the fragment manager restores the added fragment, so none is added
            // again; its field takes the restored one.
            Fragment shown = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            accuracyFragment = shown instanceof AccuracyFragment ? (AccuracyFragment) shown : new AccuracyFragment();
            damageFragment = shown instanceof DamageFragment ? (DamageFragment) shown : new DamageFragment();
            // Only a fresh start adds the accuracy fragment, handing it the launching intent's
            // extras.
            if (savedInstanceState != null) return;
            accuracyFragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.fragment_container, accuracyFragment)
                    .commit();
        }
    }
    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        return super.onMenuOpened(featureId, menu);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.menu, menu);
        // Keeps the inflated menu's item so switchFragment can retitle it; this replaces whatever
        // onCreate assigned.
        menuItem = menu.findItem(R.id.action_fragment);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean returnValue = true;
        switch (item.getItemId()) {
            case R.id.action_fragment:
                switchFragment();
                break;
            case R.id.action_settings:
                // Toggles list mode; while favourites are shown the list stays visible even if
                // this flag becomes false.
                baseView_isListView = !baseView_isListView;
                switchView();
                break;
            default:
                returnValue = super.onOptionsItemSelected(item);
                break;
        }
        return returnValue;
    }
    /**
     * Attaches a new adapter over results to whichever of the two widgets is visible, so
     * visibility and results must both be set before this runs.
     */
    private void displayMonsters() {
        if (actViewMonsters.getVisibility() == View.VISIBLE) {
            actViewMonsters.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, results));
        } else {
            listViewMonsters.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, results));
        }
    }
    /**
     * Calling it again after the first selection changes nothing.
     */
    private void showStats() {
        for (int i = 0; i < ivs.length; i++) {
            // Reveal each element that is still hidden
            if (ivs[i].getVisibility() != View.VISIBLE) {
                ivs[i].setVisibility(View.VISIBLE);
                tvs[i].setVisibility(View.VISIBLE);
            }
        }
        textViewExpHpRatio.setVisibility(View.VISIBLE);
    }
    /**
     * Reveals the stats, decodes the monster drawable at its raw pixel size and sizes the picture
     * view to 40% of screen width, keeping the aspect ratio. Example: a 1080 px screen and a 60×80
     * bitmap give 432×576; if the level icon sits at y=900, the height is capped at 900−500=400.
     */
    private void setImageViewDrawables(int id) {
        showStats();

        Bitmap originalBitmap;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Turning off density scaling keeps the bitmap at the resource's own pixel size, which the
        // width and height ratio uses.
        options.inScaled = false;
        originalBitmap = BitmapFactory.decodeResource(getResources(), id, options);

        int desiredWidth = (int) (metrics.widthPixels * 0.4);
        int desiredHeight;

        desiredHeight = (int) (originalBitmap.getHeight() * ((float) desiredWidth / originalBitmap.getWidth()));

        ImageView levelIconImageView = findViewById(R.id.image_level);
        // The cap depends on where the level icon lies at this moment, so it is measured on every
        // call.
        float maxHeight = levelIconImageView.getY() - 500;
        if (desiredHeight > maxHeight) {
            desiredHeight = (int) maxHeight;
        }

        originalBitmap = Bitmap.createScaledBitmap(originalBitmap, originalBitmap.getWidth(), originalBitmap.getHeight(), false);

        BitmapDrawable bmd = new BitmapDrawable(getResources(), originalBitmap);
        bmd.getPaint().setFilterBitmap(false);    // Keep pixel art sharp when scaled

        // Only the view's layout size is set here; the bitmap keeps its source size.
        adjustLayout(desiredWidth, desiredHeight);

        imageViewMonsters.setImageDrawable(bmd);
    }
    /**
     * Decodes a drawable at raw pixel size and sets it on the given view with filtering off;
     * onCreate uses it for the stat icons and both favourite buttons, and toggleFavourite for the
     * favourite state.
     */
    public void scaleImageViews(ImageView IV, int id) {
        Bitmap originalBitmap;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inScaled = false;
        originalBitmap = BitmapFactory.decodeResource(getResources(), id, options);

        originalBitmap = Bitmap.createScaledBitmap(originalBitmap, originalBitmap.getWidth(), originalBitmap.getHeight(), false);
        BitmapDrawable bmd = new BitmapDrawable(getResources(), originalBitmap);
        bmd.getPaint().setFilterBitmap(false);    // Keep pixel art sharp when scaled
        IV.setImageDrawable(bmd);
    }
    private void adjustLayout(int desiredWidth, int desiredHeight) {
        // Copying the current params keeps the view's constraints; only width and height are
        // replaced.
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams((ConstraintLayout.LayoutParams) imageViewMonsters.getLayoutParams());
        layoutParams.width = desiredWidth;
        layoutParams.height = desiredHeight;
        imageViewMonsters.setLayoutParams(layoutParams);
    }
    /**
     * The list mode also shows the sort radio group and its label; displayMonsters runs last
     * because it picks its widget by visibility.
     */
    public void switchView() {
        if (isViewingFavourites || baseView_isListView) {
            actViewMonsters.setVisibility(View.INVISIBLE);
            listViewMonsters.setVisibility(View.VISIBLE);
            radioGroupSorting.setVisibility(View.VISIBLE);
            textViewSortBy.setVisibility(View.VISIBLE);
        } else {
            actViewMonsters.setVisibility(View.VISIBLE);
            listViewMonsters.setVisibility(View.INVISIBLE);
            radioGroupSorting.setVisibility(View.INVISIBLE);
            textViewSortBy.setVisibility(View.INVISIBLE);
        }
        displayMonsters();
    }
    /**
     * Swaps the container between the two fragment instances made in onCreate. Only a visible
     * fragment tagged DAMAGE leads back to accuracy; the first accuracy fragment is added without
     * a tag, so the first switch goes to damage.
     */
    private void switchFragment() {
        if (findViewById(R.id.fragment_container) != null) {
            Fragment newFragment = null;
            String TAG = "";

            // If the current fragment is damageFragment (whose tag is DAMAGE), then switch to accuracyFragment (whose tag is ACCURACY)
            if (getSupportFragmentManager().findFragmentByTag("DAMAGE") != null && getSupportFragmentManager().findFragmentByTag("DAMAGE").isVisible()) {
                newFragment = accuracyFragment;
                TAG = "ACCURACY";
            } else {
                newFragment = damageFragment;
                TAG = "DAMAGE";
            }
            newFragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.fragment_container, newFragment, TAG)
                    .commit();

            // Update the menu-item to display the other fragment
            if (menuItem != null) {
                if (TAG == "ACCURACY") {
                    menuItem.setTitle(R.string.action_fragment_accuracy);
                } else if (TAG == "DAMAGE") {
                    menuItem.setTitle(R.string.action_fragment_damage);
                } else {
                    menuItem.setTitle("Change calculator");
                }
            }
        }
    }
    /**
     * Opens the helper, reads names in orderBy order while skipping null names, closes cursor and
     * helper, then refreshes the visible widget.
     */
    private void getFromDatabase() {
        Cursor cursor;
        TestAdapter mDbHelper = new TestAdapter(this);
        mDbHelper.createDatabase();
        mDbHelper.open();

        cursor = mDbHelper.getMonsters(orderBy);
        results = new ArrayList<String>();
        // An empty cursor leaves results empty, so the widget shows an empty list.
        if (cursor.moveToFirst()) {
            do {
                int columnIndex = cursor.getColumnIndex("name");
                String name = cursor.getString(columnIndex);
                if (name != null) {
                    results.add(name);
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
        mDbHelper.close();
        displayMonsters();
    }
    /**
     * Same read as getFromDatabase but from the favourites query, and it does not refresh the
     * display; callers follow it with displayMonsters or switchView.
     */
    private void getFavoritesFromDatabase() {
        Cursor cursor;
        TestAdapter mDbHelper = new TestAdapter(this);
        mDbHelper.createDatabase();
        mDbHelper.open();

        cursor = mDbHelper.getFavourites(orderBy);
        results = new ArrayList();
        if (cursor.moveToFirst()) {
            do {
                int columnIndex = cursor.getColumnIndex("name");
                String name = cursor.getString(columnIndex);
                if (name != null) {
                    results.add(name);
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
        mDbHelper.close();
    }
    /**
     * Returns four strings: the required-level text, the hit ratio text, the required-accuracy
     * text and a color code, "g" for a sure hit and "r" otherwise. The hitRatio, requiredAccuracy
     * and requiredLevel fields are also written.
     */
    private String[] getRequiredAccuracy (float mobLevel, float mobAvoidability, float playerLevel, float playerAccuracy) {
        String reqLv, reqAcc, hitRatioString, color = "r";
        // A player above the mob's level gets no bonus: the difference is floored at 0.
        float levelDifference = mobLevel - playerLevel;
        if (levelDifference < 0.0) {
            levelDifference = 0.0f;
        }
        // Example: mob level 30, avoidability 20 and player level 25 give a difference of 5, so
        // 55.2+2.15×5=65.95, times 20/15 is about 87.93, rounded to 88.
        requiredAccuracy = 55.2f + 2.15f * levelDifference;
        requiredAccuracy = Math.round(requiredAccuracy * (mobAvoidability / 15));
        // With accuracy 0 the ratio is infinite and 7 divided by it becomes 0, so the required
        // level is the mob level plus 25.5, rounded.
        requiredLevel = 7f / (mobAvoidability / playerAccuracy) - 25.5f;
        // With player accuracy 100: 7/(20/100)−25.5=9.5, and 30−9.5=20.5 rounds to 21. With
        // accuracy 40 the result is 42, above the mob level, so the "need more Acc" text is
        // chosen.
        requiredLevel = Math.round(mobLevel - requiredLevel);
        // The required level is floored at 1.
        if (requiredLevel < 1) {
            requiredLevel = 1;
        }
        if (requiredLevel > mobLevel) {
            reqLv = "(You need to be Lv." + (int) mobLevel + " and have more Acc to hit 100%)";
        } else {
            // (int)(x*100)/100 uses integer division, so the level prints as a whole number: 21
            // gives 2100/100=21.
            reqLv = "(Required Lv to hit 100%: " + (int) (requiredLevel * 100) / 100 + ")";
        }
        if (playerAccuracy > 0) {
            // Example with accuracy 100: (13−0.2×30.5)/6=1.15, that is 115%, capped at 100 and
            // marked "g"; accuracy 40 gives −37.5%, clamped to 0.
            hitRatio = (13.0f - (mobAvoidability / playerAccuracy) * (25.5f + levelDifference)) / 6;
            hitRatio *= 100;
            // Only a ratio above 99.91 counts as a sure hit and gets color "g"; every other value
            // keeps "r".
            if (hitRatio > 99.91) {
                hitRatio = 100;
                color = "g";
            }
            if (hitRatio < 0) {
                hitRatio = 0;
            }
        }
        // One decimal with CEILING rounding rounds up, so 87.41 becomes "87.5 %", while 0 shows "0
        // %".
        DecimalFormat df = new DecimalFormat("#.#");
        df.setRoundingMode(RoundingMode.CEILING);
        hitRatioString = df.format(hitRatio) + " %";
        // The player level is printed as a whole number by the same integer division.
        reqAcc = "(Required Acc to hit 100% at Lv." + (int) (playerLevel * 100) / 100 + ": " + String.valueOf((int) requiredAccuracy) + ")";
        return new String[]{reqLv, hitRatioString, reqAcc, color};
    }
    private void hideKeyboard() {
        // check if no view has focus:
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // Hides the soft keyboard for the focused view's window; with no focused view nothing
            // happens.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
    /**
     * Looks up the tapped name, fills the stat texts, the EXP/HP text, the picture and the
     * favourite icon from one cursor, then refreshes the accuracy fragment and hides the keyboard.
     */
    private void onListItemSelected(AdapterView<?> av, View v, int pos, long id) {
        int imageResource, columnIndex;
        String colNames[] = {"name", "level", "hp", "exp", "mAttack", "wAttack", "avoidability", "confirmed"};
        buttonViewFavourites.setVisibility(View.VISIBLE);

        TestAdapter mDbHelper = new TestAdapter(this);
        mDbHelper.createDatabase();
        mDbHelper.open();

        // The tapped item's text is the monster name and serves as the lookup key.
        selectedMonster = String.valueOf(av.getItemAtPosition(pos));
        Cursor cursor = mDbHelper.getMonsterDataFromName(selectedMonster);

        columnIndex = 0;
        // Column 0 becomes selectedID, which also names the picture resource as "mob_" followed by
        // the id.
        selectedID = cursor.getString(columnIndex);

        imageResource = getResources().getIdentifier("mob_" + selectedID, "drawable", getPackageName());
        for (int i = 0; i < tvs.length; i++) {
            columnIndex = i + 2;
            // The raw EXP is scaled and truncated: "100" times 3.2 gives 320.
            if (i == 2) {    // If it's the EXP-value
                // If the EXP has a multiplier
                String rawString = cursor.getString(columnIndex);
                float rawExp = Float.parseFloat(rawString);
                int exp = (int)(rawExp* expMultiplier);
                tvs[i].setText(String.valueOf(exp));
            } else {    // If it's not the EXP-value
                tvs[i].setText(cursor.getString(columnIndex));
            }
            // With four stats this branch runs once, at i=3, so column 3+4=7 supplies the EXP/HP
            // text.
            if (i+1 >= tvs.length) {
                // if we're already viewing the very last column in the list of columns we are getting, then go to the exp/hp -ratio
                columnIndex = i+4;
                textViewExpHpRatio.setText("(" + cursor.getString(columnIndex) + " EXP/HP)");
            }
        }
        setImageViewDrawables(imageResource);

        // Column 8 (colNames has 8 entries) holds the favourite flag; "1" selects the favourite1
        // drawable.
        toggleFavourite(cursor.getString(colNames.length));
        cursor.close();
        mDbHelper.close();
        // The fragment refresh needs the level and avoidability texts the loop has just set.
        if ((tvs[0].getText().length() != 0) && (tvs[3].getText().length() != 0)) {
            accuracyFragment.updateFragment();
        }

        hideKeyboard();
    }
    /**
     * Sets orderBy from the checked button and reruns the query for the current mode; an unchecked
     * event leaves orderBy unchanged but still reloads.
     */
    public void onRadioButtonClicked(View v) {
        boolean checked = ((RadioButton) v).isChecked();
        switch(v.getId()) {
            case R.id.radio_level:
                if (checked) {
                    orderBy = "level DESC";
                }
                break;
            case R.id.radio_hp:
                if (checked) {
                    orderBy = "hp";
                }
                break;
            case R.id.radio_exp:
                if (checked) {
                    orderBy = "exp DESC";
                }
                break;
            case R.id.radio_avoidability:
                if (checked) {
                    orderBy = "avoidability";
                }
                break;
            case R.id.radio_attack:
                if (checked) {
                    orderBy = "attack";
                }
                break;
            case R.id.radio_ratio:
                if (checked) {
                    // With expMultiplier 3.2 this becomes round((exp*3.2)/cast(hp as float),4)
                    // DESC, sorting by scaled EXP per HP rounded to 4 decimals, highest first.
                    orderBy = "round((exp*" + expMultiplier + ")/cast(hp as float),4) DESC";
                }
                break;
            case R.id.radio_name:
                if (checked) {
                    orderBy = "name";
                }
                break;
        }
        // getFavoritesFromDatabase does not refresh the display, so displayMonsters follows it;
        // getFromDatabase refreshes on its own.
        if (isViewingFavourites) {
            getFavoritesFromDatabase();
            displayMonsters();
        } else {
            getFromDatabase();
        }
    }
    /**
     * Does nothing until a monster is chosen. The value in the last row of cursors[1] decides: "1"
     * means the monster was a favourite, so the toast says deleted and the icon shows "0"; any
     * other value, or no rows, means added and "1".
     */
    public void addOrDeleteFavourite() {
        if (selectedID != null) {
            TestAdapter mDbHelper = new TestAdapter(this);
            mDbHelper.createDatabase();
            mDbHelper.open();

            Cursor[] cursors = mDbHelper.addOrDeleteFavourite(selectedID);
            boolean wasFavourite = false;
            if (cursors[1].moveToFirst()) {
                do {
                    String stringValue = cursors[1].getString(0);
                    if (stringValue.equals("1")) {
                        wasFavourite = true;
                    } else {
                        wasFavourite = false;
                    }
                } while (cursors[1].moveToNext());
            }
            // Both cursors from the helper are closed before the helper itself.
            cursors[0].close();
            cursors[1].close();
            mDbHelper.close();
            if (wasFavourite) {
                Toast.makeText(this, "Deleted " + selectedMonster + " from favourites", Toast.LENGTH_SHORT).show();
                toggleFavourite("0");
            } else {
                Toast.makeText(this, "Added " + selectedMonster + " to favourites", Toast.LENGTH_SHORT).show();
                toggleFavourite("1");
            }
        }
    }
    /**
     * Any value other than "1", including "0", shows favourite0; the button also becomes visible
     * here.
     */
    private void toggleFavourite(String isFavourite) {
        int resourceID;
        if (isFavourite.equals("1")) {
            resourceID = getResources().getIdentifier("favourite1", "drawable", getPackageName());
        } else {
            resourceID = getResources().getIdentifier("favourite0", "drawable", getPackageName());
        }
        scaleImageViews(buttonFavourite, resourceID);
        buttonFavourite.setVisibility(View.VISIBLE);
    }
    /**
     * Builds a state pager adapter with new accuracy and damage fragments, in that order, separate
     * from the accuracyFragment and damageFragment fields, and attaches it to the given pager.
     */
    private void setupViewPager(ViewPager viewPager){
        SectionsStatePagerAdapter adapter = new SectionsStatePagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new AccuracyFragment(), "Accuracy Fragment");
        adapter.addFragment(new DamageFragment(), "Damage Fragment");
        viewPager.setAdapter(adapter);
    }
    /**
     * Creates three image views for the HP, EXP and avoidability label drawables, each sized at
     * four times its bitmap and placed at y=65, 130 and 195 px, and adds them to the main layout.
     */
    private void loadImageViewResources() {
        // Adding elements to the GUI during runtime
        ConstraintLayout.LayoutParams  layoutParams = new ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.MATCH_PARENT);

        Bitmap originalBitmap;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inScaled = false;

        ImageView imageHp = new ImageView(this);
        ImageView imageExp = new ImageView(this);
        ImageView imageAvoidability = new ImageView(this);

        int[] contentDrawables = new int[] {R.drawable.text_hp, R.drawable.text_exp, R.drawable.text_avoidability};
        ImageView[] imageViews = new ImageView[] {imageHp, imageExp, imageAvoidability};
        BitmapDrawable bmd;
        for (int i = 0; i < imageViews.length; i++) {
            originalBitmap = BitmapFactory.decodeResource(getResources(), contentDrawables[i], options);
            originalBitmap = Bitmap.createScaledBitmap(originalBitmap, originalBitmap.getWidth(), originalBitmap.getHeight(), false);
            bmd = new BitmapDrawable(getResources(), originalBitmap);
            imageViews[i].setImageDrawable(bmd);

            layoutParams.editorAbsoluteX = (int) actViewMonsters.getX();
            layoutParams.editorAbsoluteX = (int) listViewMonsters.getX();
            layoutParams.width = originalBitmap.getWidth() * 4;
            layoutParams.height = originalBitmap.getHeight() * 4;
            imageViews[i].setLayoutParams(layoutParams);
            imageViews[i].setY((i + 1) * (65));

            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(myLayout);
            constraintSet.connect(imageViews[i].getId(), ConstraintSet.LEFT, R.id.actView_monsters, ConstraintSet.LEFT, 0);
            constraintSet.applyTo(myLayout);

            myLayout.addView(imageViews[i]);
        }
    }
    /**
     * Called by AccuracyFragment with its level and accuracy inputs; until a monster is chosen and
     * its level and avoidability texts are non-empty it returns "?" placeholders, otherwise
     * getRequiredAccuracy's strings.
     */
    @Override
    public String[] onFragmentInputChanged(Float levelFromFragment, Float accuracyFromFragment) {
        String[] displayValues = {"?", "?", "?"};
        if (selectedID != null) {
            if ((tvs[0].getText().length() != 0) && (tvs[3].getText().length() != 0)) {
                displayValues = getRequiredAccuracy(Float.valueOf(tvs[0].getText().toString()), Float.valueOf(tvs[3].getText().toString()), levelFromFragment, accuracyFromFragment);
            }
        }
        return (displayValues);
    }
}
