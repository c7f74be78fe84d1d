/*
 * Shows the user's marked verses as a list and lets each row be highlighted, favourited,
 * annotated, copied or shared. onCreate opens the database, builds the list with a non-selectable
 * title header and a loading overlay, and starts loader 112, whose cursor onLoadFinished swaps
 * into the adapter. Every action that changes a verse writes through BibleDatabase and then
 * restarts loader 112, so rows rebind from fresh data. The colour sheet cannot carry arguments to
 * its button handler, so showColorSheet stores the chosen verse in SharedPreferences under ver_*
 * keys and wirrepreensivMinguara reads them back. onPause and onDestroy dismiss the sheet and
 * remove the pending message runnable, and onDestroy also closes the database.
 */
package biblia.em.audio.gratis.teussouber;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.MenuCompat;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import biblia.em.audio.gratis.BaseActivity;
import biblia.em.audio.gratis.DespedidosMultidao;
import biblia.em.audio.gratis.DiasEsau;
import biblia.em.audio.gratis.R;
import biblia.em.audio.gratis.adapter.VerseCursorAdapter;
import biblia.em.audio.gratis.comendodinheiro.Analytics;
import biblia.em.audio.gratis.comendodinheiro.BibleContract;
import biblia.em.audio.gratis.comendodinheiro.PalavrasProprias;
import biblia.em.audio.gratis.comendodinheiro.AppHelper;
import biblia.em.audio.gratis.comendodinheiro.BibleDatabase;
import biblia.em.audio.gratis.dialogs.NoteManager;

import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.lang.ref.WeakReference;

/**
 * Activity that lists verses from the content URI of BibleContract through a CursorLoader, and
 * is tracked as the "Notes" screen. Each row shows its highlight colour, italic flag, optional
 * commentary and optional extra text. A context menu and a colour bottom sheet act on a single
 * verse.
 */
public class CereaisMestra extends BaseActivity implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Font step read from the "fontSize" preference, default 0. onResume pastes it after "1." to
     * make a scale, so 2 gives 1.2 and 0 gives 1.0.
     */
    private int fontSize;
    /**
     * List position from the "Ver" extra. It stays 0 when the extra is absent, and 0 means no
     * scrolling is done.
     */
    private int verseIndex;
    private SharedPreferences prefs;
    /**
     * Posts the delayed message built in onNewIntent. It holds the activity only weakly, and its
     * callbacks are removed in onPause and onDestroy.
     */
    private final WeakHandler handler = new WeakHandler(this);
    /**
     * Last runnable posted by onNewIntent. It is kept so the pending post can be cancelled.
     */
    private Runnable toastRunnable;
    private VerseCursorAdapter mAdapter;
    /**
     * Cursor last seen by getView or onContextItemSelected. The mark branch of
     * onContextItemSelected reads the "mark" and "libro" columns from it.
     */
    private Cursor cursor;
    private TextView headerText;
    public Context context;
    private BottomSheetDialog bottomSheet;
    private BibleDatabase database;
    private AppCompatActivity activity;
    /**
     * Holder of the row bound most recently by getView. It is set to null in onDestroy.
     */
    private VerseCursorAdapter.VerseHolder holder;
    private final Analytics tracker = Analytics.INSTANCE;
    private final AppHelper utils = AppHelper.INSTANCE;
    /**
     * Set once NoteManager has been shown, so that onDestroy releases NoteManager only when it was
     * used.
     */
    private boolean notesOpened;
    /**
     * Background of a row with no highlight. getView paints it, onCreateContextMenu compares a
     * row's colour with it to choose the mark title, and wirrepreensivMinguara uses it as the
     * default prior colour.
     */
    private int backgroundColor;
    private RelativeLayout loadingLayout;
    private ViewGroup rootView;
    private ListView listView;

    /**
     * Builds the screen. setContentView must run first because every findViewById below depends on
     * it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.filisteus_babilonia);
        context = this;
        activity = this;
        utils.setupWindow(this, getWindow());
        ActionBar ab = getSupportActionBar();
        if(ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setDisplayShowHomeEnabled(true);
            ab.setDisplayShowTitleEnabled(false);

            // The action bar shows a custom title view, and the TextView inside it becomes
            // headerText. That view receives the title text a few lines below.
            LayoutInflater inflator = LayoutInflater.from(this);
            @SuppressLint("InflateParams")
            View v = inflator.inflate(R.layout.outrora_maravilhosa, null);
            TextView titleTv = v.findViewById(R.id.pocidenteDisseme);
            headerText = titleTv;
            ab.setCustomView(v);
            ab.setDisplayShowCustomEnabled(true);
        }

        // Resets the static counter in DiasEsau each time this screen is created.
        DiasEsau.counter = 0;
        if(tracker != null) {
            tracker.logScreen(this, "Notes");
        }
        headerText.setText(getResources().getString(R.string.fbatentesProximo));
        prefs = getSharedPreferences("BiblePreferences", MODE_PRIVATE);
        fontSize = prefs.getInt("fontSize", 0);
        // The text variant selected in preferences is stored in a static field. getView passes it
        // to convertText for both the verse text and the book name.
        DiasEsau.textVariant = prefs.getString("pazrcolocarasPertencer", "DEFAULT");
        // Loader id 112 is the same id that every restartLoader call in this class uses.
        // initLoader reuses an existing loader with that id if one exists, and otherwise creates
        // one through onCreateLoader.
        LoaderManager.getInstance(activity).initLoader(112, null, this);
        backgroundColor = getResources().getColor(R.color.manseiaPerfeito);
        rootView = findViewById(android.R.id.content);

        // Extras can be absent, for example on a plain launch. In that case verseIndex keeps its
        // default of 0.
        Bundle receivedBundle = getIntent().getExtras();
        if (receivedBundle != null) {
            verseIndex = receivedBundle.getInt("Ver");
        }
        // The database is opened here and stays open until onDestroy. All row binding and menu
        // actions query it in the meantime.
        database = BibleDatabase.getInstance(context);
        database.open();

        listView = findViewById(R.id.ejeoacazOscilam);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // Builds a full-screen overlay holding a large indeterminate spinner, and adds it on top
        // of the content root. onLoadFinished hides the overlay once data arrives.
        loadingLayout = new RelativeLayout(this);
        loadingLayout.setBackgroundColor(getResources().getColor(R.color.manseiaPerfeito));
        ProgressBar progressbar = new ProgressBar(this, null, android.R.attr.progressBarStyleLarge);
        progressbar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        progressbar.setIndeterminate(true);
        listView.setEmptyView(progressbar);
        // The spinner is 100 by 100 pixels, not dp, and is centred in the overlay.
        RelativeLayout.LayoutParams loadingParams = new RelativeLayout.LayoutParams(100, 100);
        loadingParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        loadingLayout.addView(progressbar, loadingParams);
        rootView.addView(loadingLayout);

        // Adds a large title row as a list header. Because the header takes list position 0, every
        // verse row sits one position later than its cursor row.
        TextView mheaderTxt = new TextView(this);
        mheaderTxt.setText(getResources().getString(R.string.fbatentesProximo));
        mheaderTxt.setTextSize(34);
        mheaderTxt.setTextColor(getResources().getColor(R.color.smaquinacoesRebanhos));
        mheaderTxt.setPadding(utils.dpToPx(context, 15), utils.dpToPx(context, 15), 0, utils.dpToPx(context, 15));
        mheaderTxt.setGravity(Gravity.START);
        // A freshly created TextView has no layout params yet, so the first branch normally runs
        // and creates list-specific params.
        ViewGroup.LayoutParams params = mheaderTxt.getLayoutParams();
        if (params == null) {
            params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
        } else {
            ((AbsListView.LayoutParams) params).width = AbsListView.LayoutParams.MATCH_PARENT;
            ((AbsListView.LayoutParams) params).height = AbsListView.LayoutParams.WRAP_CONTENT;
        }
        mheaderTxt.setLayoutParams(params);
        // Passing false makes the header unselectable and not clickable.
        listView.addHeaderView(mheaderTxt, null, false);

        // The adapter starts with no cursor; onLoadFinished supplies one. fromColumns and toViews
        // are instance field initializers, so they already hold values when onCreate runs.
        mAdapter = new VerseCursorAdapter(this, R.layout.poderei_convosco, null, fromColumns, toViews, 2, 2) {
            // Lets the base adapter bind the mapped columns first. It then reads chapter and verse
            // numbers back from the bound TextViews, and reads mark, italic flag and book id from
            // the cursor. Finally it overwrites the row's text, colours and listeners.
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The cursor is kept in a field: the one the adapter last bound.
                cursor = getCursor();
                View v = super.getView(position, convertView, parent);
                holder = (VerseCursorAdapter.VerseHolder)v.getTag();
                TextView verseview = holder.verseText;
                TextView versenumber = holder.verseNumber;
                TextView chapter_number = holder.chapterNumber;
                TextView chapter_name = holder.bookName;
                TextView noteview = holder.noteText;
                TextView q_view = holder.extraText;
                ImageView imgNote = holder.menuButton;
                ImageView imgShare = holder.shareButton;
                // The chapter and verse numbers come from the text the base adapter bound, so they
                // must still be plain digits when parsed below. The chapter label is changed to
                // "n:" only after this read.
                String chapnumber_s = chapter_number.getText().toString();
                String versenumber_s = versenumber.getText().toString();
                String versetext = utils.convertText(verseview.getText().toString(), DiasEsau.textVariant);
                // A mark of "0" means no highlight, and a "bis" value of "1" means italic text.
                String FK_h = cursor.getString(cursor.getColumnIndex("mark"));
                String isnegrita = cursor.getString(cursor.getColumnIndex("bis"));
                int c = Integer.parseInt(chapnumber_s);
                int d = Integer.parseInt(versenumber_s);
                int b = Integer.parseInt(cursor.getString(cursor.getColumnIndex("libro")));
                // The book id b is turned into another number with getBookNumber. That number, not
                // b, keys the commentary and note lookups below, while b is used for the book name
                // and the chapter count.
                int FK = database.getBookNumber(b);
                String rawBookName = database.getBookName(b);
                String bookName = utils.convertText(rawBookName, DiasEsau.textVariant);
                verseview.setText(Html.fromHtml(versetext));
                chapter_name.setText(bookName);
                // A chapter shown as "3" becomes "3:". onContextItemSelected strips the colon
                // again before parsing.
                chapter_number.setText(String.format("%s:", chapnumber_s));

                // A non-zero mark becomes a colour name and then a colour. Icon and label colours
                // change only when the "modType" preference is 2; its default is 1.
                if(!FK_h.equals("0")) {
                    v.setBackgroundColor(utils.getHighlightColor(context, utils.getColorName(Integer.parseInt(FK_h))));
                    if (prefs.getInt("modType", 1) == 2) {
                        imgShare.setColorFilter(context.getResources().getColor(R.color.dimpoelheLados));
                        imgNote.setColorFilter(context.getResources().getColor(R.color.ztenhoPaternas));
                        chapter_number.setTextColor(context.getResources().getColor(R.color.ztenhoPaternas));
                        versenumber.setTextColor(context.getResources().getColor(R.color.ztenhoPaternas));
                        chapter_name.setTextColor(context.getResources().getColor(R.color.ztenhoPaternas));
                    }
                } else {
                    // Rows are recycled, so an unmarked row must reset its background, icon tints
                    // and label colours here.
                    v.setBackgroundColor(backgroundColor);
                    imgShare.setColorFilter(context.getResources().getColor(R.color.krecolhidoRepartiu));
                    imgNote.setColorFilter(context.getResources().getColor(R.color.smaquinacoesRebanhos));
                    chapter_number.setTextColor(context.getResources().getColor(R.color.dimpoelheLados));
                    versenumber.setTextColor(context.getResources().getColor(R.color.dimpoelheLados));
                    chapter_name.setTextColor(context.getResources().getColor(R.color.dimpoelheLados));
                }

                verseview.setTypeface(null, isnegrita.equals("1") ? Typeface.ITALIC : Typeface.NORMAL);

                // A string resource works as a switch: only the value "1" turns on commentary
                // lookups. In every other case the commentary view is hidden.
                String FK_n = getResources().getString(R.string.dqueimadasTomandoos);
                if (FK_n.equals("1")) {
                    String externalInfo = database.getCommentary(FK, c, d);
                    if (externalInfo != null) {
                        noteview.setVisibility(View.VISIBLE);
                        noteview.setText(Html.fromHtml(externalInfo));
                    } else {
                        // The text is cleared as well as hidden. onCreateContextMenu reads an
                        // empty commentary text as "nothing to copy" and hides the copy-commentary
                        // item.
                        noteview.setVisibility(View.GONE);
                        noteview.setText("");
                    }
                } else {
                    noteview.setVisibility(View.GONE);
                    noteview.setText("");
                }

                // A second resource switch controls the extra note line in the same way.
                String n = getResources().getString(R.string.qperguntoulhePorem);
                if (n.equals("1")) {
                    String extra_q = database.getNote(FK, c, d);
                    if (extra_q != null) {
                        q_view.setVisibility(View.VISIBLE);
                        // Only the part before the first "|" is shown, wrapped in quotes. For
                        // example "first|second" is shown as "first" in double quotes.
                        String mextra_q = String.format("\"%s\"", extra_q.split("\\|")[0]);
                        q_view.setText(mextra_q);
                    } else {
                        q_view.setVisibility(View.GONE);
                    }
                } else {
                    q_view.setVisibility(View.GONE);
                }

                // A row tap opens the verse's chapter. It passes the book name, chapter, book id,
                // verse and the chapter count of book b.
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        utils.openChapter(context, bookName, c, b, d, database.getChapterCount(b), 0);
                    }
                });

                // The row's menu icon opens the activity's context menu for that icon view.
                imgNote.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openContextMenu(view);
                    }
                });

                // The row's share icon builds the "FB" share text and opens the share dialog. The
                // dialog carries the verse as a quote and links to the app's store page.
                imgShare.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String shareable_text = utils.buildShareText(context, "FB", bookName, chapnumber_s, versenumber_s, versetext);
                        if (tracker != null) {
                            tracker.logEvent(context, "Verse", "Menu", "Facebook");
                        }
                        ShareLinkContent content = new ShareLinkContent.Builder().setQuote(shareable_text).setContentUrl(Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName() + "&referrer=utm_source%3Dapp%26utm_medium%3Dfb%26utm_term%3D" + getPackageName())).build();
                        ShareDialog shareDialog = new ShareDialog(CereaisMestra.this);
                        shareDialog.show(content);
                    }
                });
                return v;
            }
        };

        listView.setAdapter(mAdapter);
        // Registers the list so that long-pressing a row leads to onCreateContextMenu and
        // onContextItemSelected.
        registerForContextMenu(listView);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapter, View view, int i, long l) {
                view.setSelected(true);
            }
        });

        // The selection is posted so that it runs after the list has been laid out. Because of the
        // header, the value is a list position, not a cursor position.
        if (verseIndex != 0) {
            listView.post(new Runnable() {
                @Override
                public void run() {
                    listView.setSelection(verseIndex);
                }
            });
        }
    }

    /**
     * Cursor columns bound by the base adapter, paired in order with the view ids in toViews. For
     * example "texto" fills the first id and "date" fills the last.
     */
    String[] fromColumns = {"texto", "numero", "capitulo", "notas", "date"};
    int[] toViews = {
            R.id.aencarregadosGuardas, R.id.ver_num,
            R.id.ver_chap, R.id.ifingiuseSenhor, R.id.note_date};

    /**
     * Reapplies the font scale each time the screen resumes, and clears the "ExtraData"
     * preference.
     */
    @Override
    public void onResume() {
        super.onResume();
        // The scale is made from text, so a value of 10 gives "1.10f", which parses to 1.1. That
        // is the same result as a value of 1.
        String n = "1.";
        String s = n + fontSize + "f";
        utils.applyFontScale(this, getResources().getConfiguration(), Float.parseFloat(s));
        prefs.edit().putString("ExtraData", "").apply();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Releases resources in this order: it cancels the pending message, detaches the cursor and
     * the adapter, and releases NoteManager if it was opened. Then it dismisses the sheet and
     * closes the database, tagging the close with this class's simple name.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(handler != null && toastRunnable != null) {
            handler.removeCallbacks(toastRunnable);
        }
        if (mAdapter != null) {
            // The cursor is detached but not closed here; closing happens in onLoaderReset.
            mAdapter.swapCursor(null);
        }
        if (listView != null) {
            listView.setAdapter(null);
        }
        if(holder != null) {
            holder = null;
        }
        if(notesOpened){
            NoteManager.INSTANCE.release();
        }
        if(bottomSheet != null){
            bottomSheet.dismiss();
            bottomSheet.cancel();
            bottomSheet = null;
        }
        if (database != null) {
            database.close(activity.getClass().getSimpleName());
        }
    }

    /**
     * The sheet is dropped on pause so that no dialog outlives the visible screen. The ver_*
     * preferences it relies on stay stored.
     */
    @Override
    public void onPause() {
        super.onPause();
        // Limpiar el handler
        if (handler != null && toastRunnable != null) {
            handler.removeCallbacks(toastRunnable);
        }
        if(bottomSheet != null){
            bottomSheet.dismiss();
            bottomSheet.cancel();
            bottomSheet = null;
        }
    }

    /**
     * Handles a new launch of this activity. The new intent is stored first so that getIntent
     * returns it afterwards.
     */
    @Override
    protected void onNewIntent(Intent intent){
        super.onNewIntent(intent);
        setIntent(intent);
        Bundle extras = intent.getExtras();
        if(extras != null){
            int from_t = extras.getInt("From");
            // A "From" value of 0, or no value, does nothing. Value 1 picks one message and any
            // other non-zero value picks another. In both cases the list is reloaded and the
            // message is shown 300 ms later.
            if(from_t != 0){
                LoaderManager.getInstance(activity).restartLoader(112, null, this);
                int msgid;
                if(from_t == 1){
                    msgid=R.string.hmataraAfasta;
                }else{
                    msgid=R.string.areprovadoAbundar;
                }
                toastRunnable = new Runnable() {
                    public void run() {
                        utils.showMessage(context, rootView, String.valueOf(getResources().getText(msgid)), "LONG", 0);
                    }
                };
                handler.postDelayed(toastRunnable, 300);
            }
        }
    }

    /**
     * Fits the inflated menu to the pressed row using its holder. The "listen" item is always
     * hidden. Copy-commentary is hidden when the commentary switch is "0", when the commentary
     * text is empty, or when it equals string hdisselhesConhecer. The favourite and mark titles
     * follow the verse's current state.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        MenuInflater m = getMenuInflater();
        m.inflate(R.menu.designou_segueme, menu);
        MenuItem fav = menu.findItem(R.id.fav);
        MenuItem mark = menu.findItem(R.id.mark);
        MenuItem whats = menu.findItem(R.id.whats);
        MenuItem note = menu.findItem(R.id.note);
        MenuItem copycom = menu.findItem(R.id.copycom);
        MenuItem listen = menu.findItem(R.id.listen);
        // The menu info holds the list position, which includes the header, and the row id from
        // the adapter. That id is the key used for the favourite and mark lookups.
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        LinearLayout realView = (LinearLayout) info.targetView;
        VerseCursorAdapter.VerseHolder holder_s = (VerseCursorAdapter.VerseHolder)realView.getTag();
        TextView noteView = holder_s.noteText;
        TextView q_view = holder_s.extraText;
        String id = String.valueOf(info.id);
        String note_t = String.valueOf(noteView.getText());
        String q_text = String.valueOf(q_view.getText());
        listen.setVisible(false);
        if(getResources().getString(R.string.dqueimadasTomandoos).equals("0")){
            copycom.setVisible(false);
        }
        if (note_t.equals("") || note_t.contentEquals(context.getResources().getText(R.string.hdisselhesConhecer))) {
            copycom.setVisible(false);
        }
        // When notes are enabled and the row shows extra text, the note item is retitled. A second
        // item with id 7777 and order 9 is also added, and onContextItemSelected handles it by
        // copying that text.
        if(getResources().getString(R.string.qperguntoulhePorem).equals("0")){
            note.setVisible(false);
        } else if(!q_text.equals("")){
            note.setTitle(getResources().getText(R.string.tmercadoresConvulsionou));
            menu.add(0, 7777, 9, context.getResources().getText(R.string.nmultidoesEscurecido));
        }
        whats.setVisible(utils.isWhatsAppInstalled(context));
        if (database.isFavorite(id)) {
            fav.setTitle(getResources().getText(R.string.iqueimavaEsquerda));
        }
        // The cast works because getView always sets a plain colour background. A background equal
        // to backgroundColor means the row is unmarked, so the mark item offers to add a
        // highlight.
        int currentColor = ((ColorDrawable) realView.getBackground()).getColor();
        if(currentColor == backgroundColor){
            mark.setTitle(getResources().getText(R.string.vdeclararaProjeta));
        } else {
            mark.setTitle(getResources().getText(R.string.gdestruiuLivrara));
        }
    }

    /**
     * The notes entry is always hidden. The store and video entries stay only when their feature
     * keys "str" and "vid" are enabled.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuCompat.setGroupDividerEnabled(menu, true);
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.verdade_portanto, menu);
        MenuItem i1 = menu.findItem(R.id.menu_notes);
        MenuItem i2 = menu.findItem(R.id.menu_store);
        MenuItem i3 = menu.findItem(R.id.menu_video);
        if(!utils.isFeatureEnabled(context, "str")){
            i2.setVisible(false);
        }
        if(!utils.isFeatureEnabled(context, "vid")){
            i3.setVisible(false);
        }
        i1.setVisible(false);
        return true;
    }

    /**
     * Branches that open a screen set intent and fall through to the single startActivity at the
     * end. The store and video branches, and an ads branch with an empty required string, return
     * true early instead.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent;
        int id = item.getItemId();
        if (id == R.id.menu_store) {
            if (tracker != null) {
                tracker.logEvent(context, "Note menu", "Click", "Store");
            }
            utils.openFeature(context, "str");
            return true;
        } else if (id == R.id.menu_high) {
            if (tracker != null) {
                tracker.logEvent(context, "Note menu", "Click", "Marked");
            }
            intent = new Intent(this, SeiscentosCoracao.class);
        } else if (id == R.id.menu_video) {
            if (tracker != null) {
                tracker.logEvent(context, "Note menu", "Click", "Video");
            }
            utils.openFeature(context, "vid");
            return true;
        } else if (id == R.id.menu_fav) {
            if (tracker != null) {
                tracker.logEvent(context, "Note menu", "Click", "Favorites");
            }
            intent = new Intent(this, PoderosoSacerdote.class);
        } else if (id == R.id.menu_ads) {
            if (tracker != null) {
                tracker.logEvent(context, "Note menu", "Click", "Remove ads");
            }
            // The purchase screen opens only when both string resources are non-empty.
            if (context.getResources().getString(R.string.xesperavaExistiu).equals("") || context.getResources().getString(R.string.opedimosteDinheiro).equals("")) {
                return true;
            }
            intent = new Intent(this, ArditasSaul.class);
        } else if (id == R.id.menu_settings) {
            if (tracker != null) {
                tracker.logEvent(context, "Note menu", "Click", "Settings");
            }
            intent = new Intent(this, PalavrasProprias.class);
        } else if (id == R.id.menu_feedback) {
            if (tracker != null) {
                tracker.logEvent(context, "Note menu", "Click", "Feedback");
            }
            // Feedback builds an email intent with the address and subject taken from resources,
            // and wraps it in a chooser.
            String[] TO = {getResources().getString(R.string.lfalecidosMinistrar)};
            Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
            emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, TO);
            emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getResources().getString(R.string.icidadesEstes) + ": " + getPackageName());
            emailIntent.setType("message/rfc822");
            intent = Intent.createChooser(emailIntent, getResources().getString(R.string.cabatidaMesopotamia));
        } else if (id == R.id.menu_home) {
            if (tracker != null) {
                tracker.logEvent(context, "Note menu", "Click", "Home");
            }
            intent = new Intent(this, DespedidosMultidao.class);
        } else if (id == android.R.id.home) {
            onBackPressed();
            return super.onOptionsItemSelected(item);
        } else {
            return super.onOptionsItemSelected(item);

        }
        startActivity(intent);
        return true;
    }

    /**
     * Saves everything the colour buttons will need under ver_* preference keys, because the
     * sheet's click handler receives only the button view. It then shows the sheet on the UI
     * thread, choosing the layout by SDK level 21. The sheet is not shown if the activity is
     * finishing.
     */
    public void showColorSheet(final String id, final int position, final int backcolor, final String verseNumber, final String versetext, final String chapName, final int chapNum, final int libId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("ver_id_color", id);
                editor.putInt("ver_position_color", position);
                editor.putInt("ver_prior_color", backcolor);
                editor.putInt("ver_capitulo", chapNum);
                editor.putInt("ver_id_libro", libId);
                editor.putString("ver_number", verseNumber);
                editor.putString("ver_text", versetext);
                editor.putString("ver_nombre_libro", chapName);
                editor.apply();
                int mid;
                if (Build.VERSION.SDK_INT >= 21) {
                    mid = R.layout.anunciou_avisaste;
                }
                else {
                    mid = R.layout.conhecimento_dentre;
                }

                View view = getLayoutInflater().inflate(mid, null);
                bottomSheet = new BottomSheetDialog(CereaisMestra.this);
                bottomSheet.setContentView(view);
                if(activity != null && !activity.isFinishing()) {
                    bottomSheet.show();
                }
            }
        });
    }

    // Click handler for the buttons of the color bottom sheet
    public void wirrepreensivMinguara(View v) {

        // Closes the sheet first, then restores the verse saved by showColorSheet. The defaults
        // are used only if nothing was saved: id "1", position 0 and the unmarked background.
        if (bottomSheet != null) {
            bottomSheet.dismiss();
            bottomSheet.cancel();
            bottomSheet = null;
        }

        String id = prefs.getString("ver_id_color", "1");
        final String verseNumber = prefs.getString("ver_number", "1");
        final String versetext = prefs.getString("ver_text", "");
        final String chapName = prefs.getString("ver_nombre_libro", "");
        int position = prefs.getInt("ver_position_color", 0);
        int backcolor = prefs.getInt("ver_prior_color", backgroundColor);
        final int chapNum = prefs.getInt("ver_capitulo", 0);
        final int libId = prefs.getInt("ver_id_libro", 0);

        // The stored position is a list position that includes the header. It locates the
        // on-screen row to animate.
        View myVerse = utils.getViewByPosition(position, listView);
        String shareable_text = utils.buildShareText(context, "Other", chapName, String.valueOf(chapNum), verseNumber, versetext);
        int id_s = v.getId();
        if (id_s == R.id.gray) {
            // Each colour button uses the same pattern. When setMark returns true, the row fades
            // over 300 ms from its prior colour to the new one and a message is shown. When it
            // returns false, the row fades from the new colour back to the prior colour.
            if (database.setMark(id, utils.getColorId("SoftGray"))) {
                utils.animateBackground(context, myVerse, backcolor, utils.getHighlightColor(context, "SoftGray"), 300, 0);
                utils.showMessage(context, rootView, String.valueOf(getResources().getText(R.string.dtomandoAndavam)), "SHORT", 3);
            } else {
                utils.animateBackground(context, myVerse, utils.getHighlightColor(context, "SoftGray"), backcolor, 300, 0);
            }
        } else if (id_s == R.id.blue) {
            if (database.setMark(id, utils.getColorId("SoftBlue"))) {
                utils.animateBackground(context, myVerse, backcolor, utils.getHighlightColor(context, "SoftBlue"), 300, 0);
                utils.showMessage(context, rootView, String.valueOf(getResources().getText(R.string.dtomandoAndavam)), "SHORT", 3);
            } else {
                utils.animateBackground(context, myVerse, utils.getHighlightColor(context, "SoftBlue"), backcolor, 300, 0);
            }
        } else if (id_s == R.id.pink) {
            if (database.setMark(id, utils.getColorId("SoftPink"))) {
                utils.animateBackground(context, myVerse, backcolor, utils.getHighlightColor(context, "SoftPink"), 300, 0);
                utils.showMessage(context, rootView, String.valueOf(getResources().getText(R.string.dtomandoAndavam)), "SHORT", 3);
            } else {
                utils.animateBackground(context, myVerse, utils.getHighlightColor(context, "SoftPink"), backcolor, 300, 0);
            }
        } else if (id_s == R.id.skyblue) {
            if (database.setMark(id, utils.getColorId("SoftSkyblue"))) {
                utils.animateBackground(context, myVerse, backcolor, utils.getHighlightColor(context, "SoftSkyblue"), 300, 0);
                utils.showMessage(context, rootView, String.valueOf(getResources().getText(R.string.dtomandoAndavam)), "SHORT", 3);
            } else {
                utils.animateBackground(context, myVerse, utils.getHighlightColor(context, "SoftSkyblue"), backcolor, 300, 0);
            }
        } else if (id_s == R.id.marineblue) {
            if (database.setMark(id, utils.getColorId("SoftMarineblue"))) {
                utils.animateBackground(context, myVerse, backcolor, utils.getHighlightColor(context, "SoftMarineblue"), 300, 0);
                utils.showMessage(context, rootView, String.valueOf(getResources().getText(R.string.dtomandoAndavam)), "SHORT", 3);
            } else {
                utils.animateBackground(context, myVerse, utils.getHighlightColor(context, "SoftMarineblue"), backcolor, 300, 0);
            }
        } else if (id_s == R.id.yellow) {
            if (database.setMark(id, utils.getColorId("SoftYellow"))) {
                utils.animateBackground(context, myVerse, backcolor, utils.getHighlightColor(context, "SoftYellow"), 300, 0);
                utils.showMessage(context, rootView, String.valueOf(getResources().getText(R.string.dtomandoAndavam)), "SHORT", 3);
            } else {
                utils.animateBackground(context, myVerse, utils.getHighlightColor(context, "SoftYellow"), backcolor, 300, 0);
            }
        } else if (id_s == R.id.orange) {
            if (database.setMark(id, utils.getColorId("SoftOrange"))) {
                utils.animateBackground(context, myVerse, backcolor, utils.getHighlightColor(context, "SoftOrange"), 300, 0);
                utils.showMessage(context, rootView, String.valueOf(getResources().getText(R.string.dtomandoAndavam)), "SHORT", 3);
            } else {
                utils.animateBackground(context, myVerse, utils.getHighlightColor(context, "SoftOrange"), backcolor, 300, 0);
            }
        } else if (id_s == R.id.violet) {
            if (database.setMark(id, utils.getColorId("SoftViolet"))) {
                utils.animateBackground(context, myVerse, backcolor, utils.getHighlightColor(context, "SoftViolet"), 300, 0);
                utils.showMessage(context, rootView, String.valueOf(getResources().getText(R.string.dtomandoAndavam)), "SHORT", 3);
            } else {
                utils.animateBackground(context, myVerse, utils.getHighlightColor(context, "SoftViolet"), backcolor, 300, 0);
            }
        } else if (id_s == R.id.green) {
            if (database.setMark(id, utils.getColorId("SoftGreen"))) {
                utils.animateBackground(context, myVerse, backcolor, utils.getHighlightColor(context, "SoftGreen"), 300, 0);
                utils.showMessage(context, rootView, String.valueOf(getResources().getText(R.string.dtomandoAndavam)), "SHORT", 3);
            } else {
                utils.animateBackground(context, myVerse, utils.getHighlightColor(context, "SoftGreen"), backcolor, 300, 0);
            }
        } else if (id_s == R.id.brown) {
            if (database.setMark(id, utils.getColorId("SoftBrown"))) {
                utils.animateBackground(context, myVerse, backcolor, utils.getHighlightColor(context, "SoftBrown"), 300, 0);
                utils.showMessage(context, rootView, String.valueOf(getResources().getText(R.string.dtomandoAndavam)), "SHORT", 3);
            } else {
                utils.animateBackground(context, myVerse, utils.getHighlightColor(context, "SoftBrown"), backcolor, 300, 0);
            }
        } else if (id_s == R.id.eresponderamEstabelecido) {
            if (tracker != null) {
                tracker.logEvent(context, "Chapter", "Bottom menu", "Favorites");
            }
            // toggleFavorite's result selects which of two messages is shown.
            if (database.toggleFavorite(id)) {
                utils.showMessage(context, rootView, String.valueOf(getResources().getText(R.string.uconsagradasMultidao)), "SHORT", 1);
            } else {
                utils.showMessage(context, rootView, String.valueOf(getResources().getText(R.string.zcargosCompadecerei)), "SHORT", 1);
            }
        } else if (id_s == R.id.aaspidesHebrom) {
            if (tracker != null) {
                tracker.logEvent(context, "Chapter", "Bottom menu", "Notes");
            }
            // The verse id is parsed from the stored string, so it must hold digits.
            NoteManager.INSTANCE.show(context, Integer.parseInt(id), 2);
            notesOpened = true;
        } else if (id_s == R.id.hmoloqueVarao) {
            if (tracker != null) {
                tracker.logEvent(context, "Chapter", "Menu", "Copy");
            }
            ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            if (clipboard != null) {
                ClipData clip = ClipData.newPlainText(getResources().getText(R.string.app_name), versetext);
                clipboard.setPrimaryClip(clip);
                utils.showMessage(context, rootView, String.valueOf(getResources().getText(R.string.hdisselhesConhecer)), "SHORT", 0);
            }
        } else if (id_s == R.id.iconsumidosVindouras) {
            if (tracker != null) {
                tracker.logEvent(context, "Chapter", "Menu", "Share as img");
            }
            // Opens the image share screen with the verse, book, chapter and background data.
            // Setting the action to the current time gives each launch its own action string.
            Intent it = new Intent(context, AlegresAmom.class);
            it.putExtra("ChapQuant", database.getChapterCount(libId));
            it.putExtra("v_text", versetext);
            it.putExtra("b_name", chapName);
            it.putExtra("v_number", Integer.parseInt(verseNumber));
            it.putExtra("c_number", chapNum);
            it.putExtra("b_id", libId);
            int mimo = utils.getShareBackground(context);
            it.putExtra("imgBg", mimo);
            it.putExtra("ref", "Verses");
            it.putExtra("from", "verse");
            it.setAction(Long.toString(System.currentTimeMillis()));
            startActivity(it);
        } else if (id_s == R.id.mpessimasFundamentos) {
            if (tracker != null) {
                tracker.logEvent(context, "Chapter", "Menu", "Share");
            }
            Intent it = new Intent();
            it.setAction(Intent.ACTION_SEND);
            it.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.mabrireisIgrejas));
            it.putExtra(Intent.EXTRA_TEXT, shareable_text);
            it.setType("text/plain");
            startActivity(Intent.createChooser(it, getResources().getString(R.string.eisaqueDizendo)));
        }
        // Reloads the list after any button, so marks and favourites appear from the database.
        v.setSelected(true);
        LoaderManager.getInstance(activity).restartLoader(112, null, this);
    }

    /**
     * Queries BibleContract's content URI with no projection, selection or sort order, so all
     * columns come back in the provider's default order. The id argument is not read.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Uri baseUri = BibleContract.getInstance().contentUri;
        return new CursorLoader(context, baseUri, null, null, null, null);
    }

    /**
     * Hides the loading overlay and swaps in the new cursor; the old one is not closed here. An
     * empty result shows a long message.
     */
    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        loadingLayout.setVisibility(View.INVISIBLE);
        mAdapter.swapCursor(data);
        if (data.getCount() == 0) {
            utils.showMessage(context, rootView, String.valueOf(getResources().getText(R.string.nsepulturaVossos)), "LONG", 0);
        }

    }

    /**
     * Detaches the adapter's cursor when the loader is reset, and closes it if one was attached.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        if (mAdapter != null) {
            Cursor oldCursor = mAdapter.swapCursor(null);
            if (oldCursor != null) {
                oldCursor.close();
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * A Handler that keeps the activity only through a weak reference. It overrides no message
     * handling, so it is used only to post and remove runnables.
     */
    private static class WeakHandler extends Handler {
        private final WeakReference<CereaisMestra> activityRef;

        public WeakHandler(CereaisMestra activity) {
            activityRef = new WeakReference<>(activity);
        }
    }

    /**
     * Moves the adapter cursor to position minus 1, because the header occupies list position 0.
     * It then reads the row's labels from the holder and builds share texts in three variants:
     * "FB", "Other" and "WA". The chosen item decides the action.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        int position = menuInfo.position;
        cursor = mAdapter.getCursor();
        cursor.moveToPosition(position - 1);
        if (cursor.getCount() != 0 && cursor != null) {
            LinearLayout realView = (LinearLayout) menuInfo.targetView;
            VerseCursorAdapter.VerseHolder holder_s = (VerseCursorAdapter.VerseHolder)realView.getTag();
            TextView vplain = holder_s.verseNumber;
            TextView vword = holder_s.verseText;
            TextView noteView = holder_s.noteText;
            TextView q_view = holder_s.extraText;
            TextView vnumber = holder_s.chapterNumber;
            TextView vbook = holder_s.bookName;
            String id = String.valueOf(menuInfo.id);
            String versenumber = String.valueOf(vplain.getText());
            // Removes the colon that getView added, so "3:" becomes "3" before it is parsed or
            // shared.
            String chapter_n = String.valueOf(vnumber.getText()).replace(":", "");
            String versetext = String.valueOf(vword.getText());
            String chapName = String.valueOf(vbook.getText());
            String note_t = String.valueOf(noteView.getText());
            String q_text = String.valueOf(q_view.getText());
            String facebookable_text = utils.buildShareText(context, "FB", chapName, chapter_n, versenumber, versetext);
            String shareable_text = utils.buildShareText(context, "Other", chapName, chapter_n, versenumber, versetext);
            String whatsapp_text = utils.buildShareText(context, "WA", chapName, chapter_n, versenumber, versetext);
            int ito = item.getItemId();
            if (ito == R.id.fav) {
                if (database.toggleFavorite(id)) {
                    utils.showMessage(context, rootView, String.valueOf(getResources().getText(R.string.uconsagradasMultidao)), "SHORT", 1);
                } else {
                    utils.showMessage(context, rootView, String.valueOf(getResources().getText(R.string.zcargosCompadecerei)), "SHORT", 1);
                }
                // Favourites are reloaded right away, so the change shows in the list.
                LoaderManager.getInstance(activity).restartLoader(112, null, this);
                return true;
            } else if (ito == R.id.share) {
                Intent it = new Intent();
                it.setAction(Intent.ACTION_SEND);
                it.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.mabrireisIgrejas));
                it.putExtra(Intent.EXTRA_TEXT, shareable_text);
                it.setType("text/plain");
                startActivity(Intent.createChooser(it, getResources().getString(R.string.eisaqueDizendo)));
                return true;
            } else if (ito == R.id.whats) {
                if (utils.isWhatsAppInstalled(context)) {
                    try {
                        if (tracker != null) {
                            tracker.logEvent(context, "Chapter", "Menu", "Whatsapp");
                        }
                        Intent it = new Intent();
                        it.setAction(Intent.ACTION_SEND);
                        // Restricting the intent to a single package can make startActivity throw
                        // ActivityNotFoundException. That exception is caught and ignored.
                        it.setPackage("com.whatsapp");
                        it.putExtra(Intent.EXTRA_TEXT, whatsapp_text);
                        it.setType("text/plain");
                        startActivity(it);
                    } catch (ActivityNotFoundException e) {
                        // WhatsApp cannot handle the intent; nothing to do
                    }
                }
                return true;
            } else if (ito == R.id.face) {
                if (tracker != null) {
                    tracker.logEvent(context, "Chapter", "Menu", "Facebook");
                }
                ShareLinkContent content = new ShareLinkContent.Builder().setQuote(facebookable_text).setContentUrl(Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName() + "&referrer=utm_source%3Dapp%26utm_medium%3Dfb%26utm_term%3D" + getPackageName())).build();
                ShareDialog shareDialog = new ShareDialog(CereaisMestra.this);
                shareDialog.show(content);
                return true;
            } else if(ito == R.id.note){
                NoteManager.INSTANCE.show(context, Integer.parseInt(id), 2);
                notesOpened = true;
                return true;
            } else if (ito == R.id.copy) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                if (clipboard != null) {
                    ClipData clip = ClipData.newPlainText(getResources().getText(R.string.app_name), shareable_text);
                    clipboard.setPrimaryClip(clip);
                    utils.showMessage(context, rootView, String.valueOf(getResources().getText(R.string.hdisselhesConhecer)), "SHORT", 0);
                }
                return true;
            } else if (ito == R.id.copycom) {
                // Copies the commentary only when the row shows some text.
                if (!note_t.equals("")) {
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    if (clipboard != null) {
                        ClipData clip = ClipData.newPlainText(getResources().getText(R.string.app_name), note_t);
                        clipboard.setPrimaryClip(clip);
                        utils.showMessage(context, rootView, String.valueOf(getResources().getText(R.string.hdisselhesConhecer)), "SHORT", 0);
                    }
                }
                return true;
            } else if (ito == 7777) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                if (clipboard != null) {
                    ClipData clip = ClipData.newPlainText(getResources().getText(R.string.app_name), q_text);
                    clipboard.setPrimaryClip(clip);
                    utils.showMessage(context, rootView, String.valueOf(getResources().getText(R.string.hdisselhesConhecer)), "SHORT", 0);
                }
                return true;

            } else if (ito == R.id.mark) {
                // The mark is read from the cursor row at position minus 1. An unmarked verse
                // ("0") opens the colour sheet, passing the row's current colour as its prior
                // colour. A marked verse is cleared to 0 and faded back to the unmarked
                // background.
                int currentColor = ((ColorDrawable) realView.getBackground()).getColor();
                int currentId = cursor.getColumnIndex("mark");
                String FKMark = cursor.getString(currentId);
                int viCurrentId = cursor.getColumnIndex("libro");
                int libCurrentId = Integer.parseInt(cursor.getString(viCurrentId));
                if (FKMark.equals("0")) {
                    showColorSheet(id, position, currentColor, versenumber, versetext, chapName, Integer.parseInt(chapter_n), libCurrentId);
                } else {
                    database.setMark(id, 0);
                    utils.animateBackground(context, realView, currentColor, backgroundColor, 300, 0);
                    utils.showMessage(context, rootView, String.valueOf(getResources().getText(R.string.msinedrioDiligencia)), "SHORT", 3);
                }
                // The reload runs in both cases, even while the colour sheet is still open.
                LoaderManager.getInstance(activity).restartLoader(112, null, this);
                return true;
            }  else if (ito == R.id.share_as_img) {
                if (tracker != null) {
                    tracker.logEvent(context, "Chapter", "Menu", "Share with img");
                }
                // The book id comes from the "libro" column of the cursor row, not from the row's
                // text. It keys the chapter count that is sent to the image share screen.
                int currentIdLib = cursor.getColumnIndex("libro");
                int libCurrentId = Integer.parseInt(cursor.getString(currentIdLib));
                Intent it = new Intent(context, AlegresAmom.class);
                it.putExtra("ChapQuant", database.getChapterCount(libCurrentId));
                it.putExtra("v_text", versetext);
                it.putExtra("b_name", chapName);
                it.putExtra("v_number", Integer.parseInt(versenumber));
                it.putExtra("c_number", Integer.parseInt(chapter_n));
                it.putExtra("b_id", libCurrentId);
                int mimo = utils.getShareBackground(context);
                it.putExtra("imgBg", mimo);
                it.putExtra("ref", "Verses");
                it.putExtra("from", "verse");
                it.setAction(Long.toString(System.currentTimeMillis()));
                startActivity(it);
                return true;
            }
        }
        // Reached for item ids not handled above, and when the cursor count is zero.
        return super.onContextItemSelected(item);
    }
}
