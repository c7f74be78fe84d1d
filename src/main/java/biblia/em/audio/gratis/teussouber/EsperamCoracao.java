/*
 * Shows one book's chapter numbers in a single-choice grid, filled from a cursor that a
 * LoaderManager loads in the background; the book number reaches the loader through the
 * CursorLoader sort-order argument. The adapter's getView highlights the cell whose text equals
 * the stored last chapter, and a posted runnable scrolls the grid to that cell. A tap writes the
 * chapter to preferences under "last" plus the book name, then starts ComerSobrevieram with the
 * book, chapter and chapter-count extras. The night item in the options menu flips modType, saves
 * it and recreates the activity. onRestart replaces the screen with a fresh copy, so onCreate runs
 * again after every return from the stopped state.
 */
package biblia.em.audio.gratis.teussouber;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;
import androidx.core.view.MenuCompat;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import biblia.em.audio.gratis.BaseActivity;
import biblia.em.audio.gratis.DiasEsau;
import biblia.em.audio.gratis.R;
import biblia.em.audio.gratis.adapters.ChapterAdapter;
import biblia.em.audio.gratis.managers.RatingManager;
import biblia.em.audio.gratis.comendodinheiro.Analytics;
import biblia.em.audio.gratis.comendodinheiro.AppHelper;
import biblia.em.audio.gratis.comendodinheiro.BibleContract;
import biblia.em.audio.gratis.comendodinheiro.PalavrasProprias;

/**
 * Chapter grid for one book, opened with the extras "Book", "BookName" and optionally "Daily". The
 * cursor built in onCreateLoader is shown by onLoadFinished and released in onLoaderReset. Tapping
 * a cell saves it as the book's last chapter and opens ComerSobrevieram.
 */
public class EsperamCoracao extends BaseActivity implements LoaderManager.LoaderCallbacks<Cursor> {

    private ChapterAdapter adapter;
    private GridView gridView;

    private TextView selectedText;
    private ChapterAdapter.ChapterViewHolder selectedHolder;
    private String lastChapter;

    private Context context;
    private final Analytics analytics = Analytics.INSTANCE;
    private final AppHelper appHelper = AppHelper.INSTANCE;
    private Integer bookNumber;
    private Integer chapterCount;
    private SharedPreferences preferences;
    private TextView titleView;
    private String bookName;
    private int modType;
    private int fontSize;
    private boolean hasOpenedInfo;
    private Dialog dialog;
    private Integer daily;

    /**
     * Parallel arrays: the cursor column "capitulo" is bound to the text view at the same index,
     * so each cell's text is the chapter number.
     */
    String[] columns = new String[]{"capitulo"};
    int[] viewIds = new int[]{R.id.qpublicouseSaiba};

    // Puts the loaded chapters into the grid view
    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        adapter.swapCursor(data);
        // Cached for the "ChapQuant" extra sent on a tap; it stays null until the first load
        // finishes.
        chapterCount = data.getCount();
    }

    @Override
    public void onBackPressed(){
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.primogenitos_vossas);
        context = this;
        appHelper.setupWindow(this, getWindow());
        // Resets the shared static counter to 0 each time this screen is created.
        DiasEsau.counter = 0;
        ActionBar actionBar = getSupportActionBar();
        if(analytics!=null){ analytics.logScreen(this, "Chapters"); }
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // getInt returns 0 when "Book" is absent; the loader runs on whatever value ends up
            // here.
            bookNumber = bundle.getInt("Book");
            bookName = bundle.getString("BookName");
            // Also 0 when absent; any nonzero value makes a tap close this screen before opening
            // the chapter.
            daily = bundle.getInt("Daily");
            // Kept after bookNumber is read, because onCreateLoader builds its query argument from bookNumber.
            LoaderManager.getInstance(EsperamCoracao.this).initLoader(112, null, EsperamCoracao.this);
            preferences = getSharedPreferences("BiblePreferences", Context.MODE_PRIVATE);
            // May be null, in which case no cell is highlighted and the grid is not scrolled.
            lastChapter = appHelper.getLastChapter(context,bookName);
            modType = preferences.getInt("modType", 1);
            fontSize = preferences.getInt("fontSize", 0);
            int numRun = preferences.getInt("numRun", 0);
            // The dialog is shown only after more than two recorded runs, for example numRun 3.
            // The reference is kept so onDestroy can dismiss it.
            if(numRun>2) {
                dialog = appHelper.showDialog(context, analytics, "dial");
            }
            if(actionBar!=null){
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setDisplayShowHomeEnabled(true);
                actionBar.setDisplayShowTitleEnabled(false);
                // titleView is assigned only here, so it depends on the action bar being present.
                View mCustomView =  LayoutInflater.from(EsperamCoracao.this).inflate(R.layout.outrora_maravilhosa, null);
                titleView = mCustomView.findViewById(R.id.pocidenteDisseme);
                actionBar.setCustomView(mCustomView);
                actionBar.setDisplayShowCustomEnabled(true);
                titleView.setText(bookName);
            }
            gridView = findViewById(R.id.npresentesLamberlhe);

            // Single-choice mode makes setItemChecked in getView mark only one cell at a time.
            gridView.setChoiceMode(GridView.CHOICE_MODE_SINGLE);

            adapter = new ChapterAdapter(
                    EsperamCoracao.this, R.layout.pisarao_sorte, null, columns, viewIds, 2) {

                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    View v = super.getView(position, convertView, parent);

                    // selectedHolder is overwritten on every getView call, so it ends up holding
                    // the tag of the cell that was built last.
                    selectedHolder = (ChapterAdapter.ChapterViewHolder) v.getTag();
                    if(selectedHolder!=null) {
                        TextView textView = selectedHolder.chapterText;
                        // Both branches set the background and text colour because cell views are
                        // recycled; without the else branch, a reused view would keep the
                        // last-chapter highlight. lastChapter is a string, so "5" matches the cell
                        // showing 5.
                        if (textView.getText().toString().equals(lastChapter)) {
                            gridView.setItemChecked(position, true);
                            textView.setBackground(ContextCompat.getDrawable(context, R.drawable.mostrado_multidao));
                            textView.setTextColor(getResources().getColor(android.R.color.white));
                        } else {
                            textView.setBackground(ContextCompat.getDrawable(context, R.drawable.acendeu_escuras));
                            textView.setTextColor(getResources().getColor(R.color.dimpoelheLados));
                        }
                    }
                    return v;
                }

            };

            gridView.setAdapter(adapter);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View v, int position, long id) {

                    selectedText = v.findViewById(R.id.qpublicouseSaiba);

                    // The chapter comes from the cell's text, not from its position, so the text
                    // must parse as an integer; "12" gives 12.
                    Integer chapIndex = Integer.valueOf(selectedText.getText().toString());

                    v.setSelected(true);

                    // Set selected background
                    selectedText.setBackgroundResource(R.drawable.preparado_conduzira);
                    selectedText.setTextColor(getResources().getColor(android.R.color.white));
                    // Persist to prefs
                    SharedPreferences.Editor edit = preferences.edit();
                    // Stored as a string so that it matches the text comparison in getView; for
                    // chapter 12 the value is "12".
                    edit.putString("last" + bookName, String.valueOf(chapIndex));
                    edit.apply();

                    Intent intent = new Intent(EsperamCoracao.this, ComerSobrevieram.class);

                    intent.putExtra("Book", bookNumber);
                    intent.putExtra("Chap", chapIndex);
                    intent.putExtra("ChapQuant", chapterCount);

                    intent.putExtra("BookName", bookName);
                    // With a nonzero daily flag this screen finishes first, so back from the
                    // chapter does not return here.
                    if (daily != 0) { finish(); }
                    startActivity(intent);
                }
            });
        }
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the rating view for this book; hasOpenedInfo makes onStop and onDestroy
                // dismiss it.
                RatingManager.INSTANCE.show(context, bookNumber);
                hasOpenedInfo = true;
            }
        });

        if (lastChapter != null) {
            // Posted so the selection is applied after the grid has laid out its rows. lastChapter
            // must parse as an int; chapter n sits at position n - 1.
            gridView.post(new Runnable() {
                @Override
                public void run () {
                    gridView.setSelection(Integer.parseInt(lastChapter) - 1);
                }
            });
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Store and video items are hidden unless their feature keys are enabled; when modType is
        // 2 the night item gets a different title.
        MenuCompat.setGroupDividerEnabled(menu, true);
        MenuInflater menus = getMenuInflater();
        menus.inflate(R.menu.mulher_defronte, menu);
        MenuItem item = menu.findItem(R.id.menu_night);
        MenuItem store = menu.findItem(R.id.menu_store);
        MenuItem video = menu.findItem(R.id.menu_video);
        if(!appHelper.isFeatureEnabled(context,"str")){ store.setVisible(false);}
        if(!appHelper.isFeatureEnabled(context,"vid")){ video.setVisible(false);}
        if(modType == 2) { item.setTitle(getResources().getString(R.string.pdisfarcouseExercitos)); }
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only detaches the cursor. Closing the old one is left to onLoaderReset.
        if (adapter != null) { adapter.swapCursor(null); }
        if (gridView != null) { gridView.setAdapter(null); }
        if (selectedHolder != null) { selectedHolder = null; }
        // The rating view is dismissed only if the title was tapped during this activity's life.
        if(hasOpenedInfo){ RatingManager.INSTANCE.dismiss(); }
        if(dialog !=null){  dialog.dismiss(); dialog.cancel(); }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) { // Handle action bar item clicks here.

        // Branches that navigate assign intent and fall through to the shared startActivity at the
        // end; branches that act directly return early.
        int id = item.getItemId();
        Intent intent;
        if (id == R.id.menu_fav) {
            if(analytics!=null){ analytics.logEvent(context, "Chapter menu","Click", "Favorites"); }
            intent = new Intent(this, PoderosoSacerdote.class);
        } else if (id == R.id.menu_notes) {
            if(analytics!=null){ analytics.logEvent(context, "Chapter menu","Click", "Notes"); }
            intent = new Intent(this, CereaisMestra.class);
        } else if (id == R.id.menu_high) {
            if(analytics!=null){ analytics.logEvent(context, "Chapter menu","Click", "Marked"); }
            intent = new Intent(this, SeiscentosCoracao.class);
        } else if (id == R.id.menu_night) {
            if(analytics!=null){ analytics.logEvent(context, "Chapter menu","Click", "Night"); }
            // Cycles 2 to 1 and 1 to 2; any other stored value, such as 0, falls to light mode
            // with modType 1.
            if (modType == 2) {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                modType = 1;
            }else if (modType == 1) {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                modType = 2;
            }else{
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                modType = 1;
            }
            SharedPreferences.Editor mEdit1 = preferences.edit();
            // Saved before recreate() so the rebuilt activity reads the new value in onCreate.
            mEdit1.putInt("modType", modType).apply();
            recreate();
            return true;
        } else if (id == R.id.menu_rateus) {
            if(analytics!=null){ analytics.logEvent(context, "Chapter menu","Click", "Rate Us"); }
            appHelper.openRating(context);
            return true;
        } else if (id == R.id.menu_more) {
            if(analytics!=null){ analytics.logEvent(context, "Chapter menu","Click", "More apps"); }
            intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(getResources().getString(R.string.gcompraraoOvelhas)));
        } else if (id == R.id.menu_feedback) {
            if(analytics!=null){ analytics.logEvent(context, "Chapter menu","Click", "Feedback"); }
            intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{getResources().getString(R.string.lfalecidosMinistrar)});
            intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.icidadesEstes) + ": " + getPackageName());
            intent.setType("message/rfc822");
            intent = Intent.createChooser(intent, getResources().getString(R.string.cabatidaMesopotamia));
        } else if (id == R.id.menu_settings) {
            if(analytics!=null){ analytics.logEvent(context, "Chapter menu","Click", "Settings"); }
            intent = new Intent(this, PalavrasProprias.class);
        } else if (id == R.id.menu_ads){
            if(analytics!=null){ analytics.logEvent(context, "Chapter menu","Click", "Remove ads"); }
            // Returns without navigating when either of these two string resources is empty.
            if(context.getResources().getString(R.string.xesperavaExistiu).equals("") || context.getResources().getString(R.string.opedimosteDinheiro).equals("")){
                return true;
            }
            intent = new Intent(this, ArditasSaul.class);
        } else if (id == R.id.menu_share) {
            if(analytics!=null){ analytics.logEvent(context, "Chapter menu","Click", "Share app"); }
            intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.pnomesSenhor));
            intent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.mfascinouConveniente)
                    + "\n https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName());
            intent.setType("text/plain");
            intent = Intent.createChooser(intent, getResources().getString(R.string.camonitaExercito));
        }else if (id == R.id.menu_store){
            if(analytics!=null){ analytics.logEvent(context, "Chapter menu","Click", "Store"); }
            appHelper.openFeature(context, "str");
            return true;
        }else if (id == R.id.menu_video){
            if(analytics!=null){ analytics.logEvent(context, "Chapter menu","Click", "Video"); }
            appHelper.openFeature(context, "vid");
            return true;
        }else if (id == android.R.id.home) {
            // Goes back first and then still passes the item to the superclass.
            onBackPressed();
            return super.onOptionsItemSelected(item);
        } else {
            return super.onOptionsItemSelected(item);
        }
        startActivity(intent);
        return true;
    }

    @Override
    public void onPause() { super.onPause(); }

    @Override
    public void onRestart() {
        super.onRestart();
        // Relaunches with the same intent, so the book extras and the preferences are read again
        // in a fresh onCreate.
        finish(); startActivity(getIntent());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Builds the scale as text: fontSize 0 gives "1.0f", which parses to 1.0; fontSize 3 gives
        // 1.3; fontSize 10 gives "1.10f", which parses to 1.1.
        String sometext = "1."+fontSize+"f";
        appHelper.applyFontScale(EsperamCoracao.this, getResources().getConfiguration(),Float.parseFloat(sometext));
    }

    @Override
    public void onStart() { super.onStart(); }

    @Override
    public void onStop() {
        super.onStop();
        if(hasOpenedInfo){
            RatingManager.INSTANCE.dismiss();
        }
    }

    // Loads the chapters of the book
    @Override
    public Loader<Cursor> onCreateLoader(int fromId, Bundle args) {
        Uri bookUri = BibleContract.getInstance().chaptersUri;
        // The loader id and args are ignored. bookNumber is passed as a string in the sortOrder
        // slot, for example "1" for book 1, and the provider behind chaptersUri receives it there.
        return new CursorLoader(this, bookUri, null, null, null, String.valueOf(bookNumber));
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        if (adapter != null) {
            // swapCursor hands back the cursor the adapter held, and it is closed here because the
            // loader is discarding it.
            Cursor c = adapter.swapCursor(null);
            if (c != null) {
                c.close();
            }
        }
    }
}
