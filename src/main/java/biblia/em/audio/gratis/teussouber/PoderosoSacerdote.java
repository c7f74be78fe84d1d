/*
 * Shows a list of favourite verses and lets the user highlight, share, copy, annotate or
 * unfavourite each one. A CursorLoader with id 112 queries favoritesUri, and onLoadFinished swaps
 * the result into an anonymous VerseCursorAdapter whose getView fills in the book name, the
 * highlight colour, the commentary and the note for each row. Long-pressing a row, or tapping its
 * menu icon, opens a context menu handled by onContextItemSelected. The "mark" action calls
 * showVerseColorSheet, which saves the verse in SharedPreferences, and wirrepreensivMinguara later
 * reads it back when a sheet button is clicked. Nearly every action that changes data restarts
 * loader 112, so the list is queried again and rebuilt.
 */
package biblia.em.audio.gratis.teussouber;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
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
import biblia.em.audio.gratis.dialogs.NoteManager;
import biblia.em.audio.gratis.comendodinheiro.Analytics;
import biblia.em.audio.gratis.comendodinheiro.AppHelper;
import biblia.em.audio.gratis.comendodinheiro.BibleDatabase;
import biblia.em.audio.gratis.comendodinheiro.BibleContract;
import biblia.em.audio.gratis.comendodinheiro.PalavrasProprias;

import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * Implements the loader callbacks, so this activity both starts loader 112 and receives its
 * cursor. The fields below are shared between onCreate, the adapter's getView, the menu handlers
 * and the lifecycle methods.
 */
public class PoderosoSacerdote extends BaseActivity implements LoaderManager.LoaderCallbacks<Cursor> {
    /**
     * Set to this in onCreate so that anonymous listeners and helper calls can reach the activity.
     */
    public Context context;
    /**
     * Paired by index with columnIds. getView later parses the text of ver_num and ver_chap as
     * integers, so those two views must receive the numero and capitulo columns.
     */
    String[] columnNames = new String[]{"texto", "numero", "capitulo"};
    int[] columnIds = new int[]{R.id.aencarregadosGuardas, R.id.ver_num, R.id.ver_chap};
    private ListView verseList;
    private VerseCursorAdapter adapter;
    /**
     * List position taken from the "Ver" extra. It stays 0 when no extra is given, and 0 means no
     * scrolling.
     */
    private int verseStart;
    private BibleDatabase dbHelper;
    private TextView titleView;
    /**
     * Reassigned to the adapter's current cursor in getView and in onContextItemSelected, so it
     * always points at the cursor the loader last delivered.
     */
    private Cursor cursor;
    /**
     * Read once in onCreate. onResume turns it into a font scale factor.
     */
    private int fontSize;
    private SharedPreferences prefs;
    /**
     * Default row background. onCreateContextMenu compares a row's colour with it to tell plain
     * rows from highlighted ones, and the colour sheet animates back to it.
     */
    private int bg;
    /**
     * Tag of the row most recently built by getView. onDestroy clears it.
     */
    private VerseCursorAdapter.VerseHolder holder;
    private AppCompatActivity activity;
    /**
     * At most one colour sheet exists at a time. wirrepreensivMinguara, onPause and onDestroy each
     * dismiss it and set it to null.
     */
    private BottomSheetDialog colorSheet;
    /**
     * Full-screen overlay holding the progress bar. onLoadFinished hides it, and it must be
     * reached there through this.loader because the callback parameter has the same name.
     */
    private RelativeLayout loader;
    /**
     * Set whenever the note dialog is opened, so that onDestroy releases NoteManager only when it
     * was actually used.
     */
    private boolean notesChanged;
    /**
     * The android.R.id.content view. It hosts the loading overlay and is the anchor passed to
     * every helper.showMessage call.
     */
    private ViewGroup rootView;
    private final Analytics analytics = Analytics.INSTANCE;
    private final AppHelper helper = AppHelper.INSTANCE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.puderdes_sujeito);
        // Resets the static counter held by DiasEsau each time this screen is created.
        DiasEsau.counter = 0;
        context = this;
        activity = this;
        helper.setupWindow(this, getWindow());

        // Replaces the default title with a custom view. titleView is assigned only inside this
        // branch.
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setDisplayShowHomeEnabled(true);
            ab.setDisplayShowTitleEnabled(false);
            LayoutInflater inflator = LayoutInflater.from(this);
            View v = inflator.inflate(R.layout.outrora_maravilhosa, null);
            titleView = v.findViewById(R.id.pocidenteDisseme);
            ab.setCustomView(v);
            ab.setDisplayShowCustomEnabled(true);
        }

        if (analytics != null) {
            analytics.logScreen(this, "Favorites");
        }
        // Needs the action bar branch above to have run; if getSupportActionBar returned null,
        // titleView is still null at this point.
        titleView.setText(getResources().getString(R.string.chabitaramTrouxemos));

        // All preferences read or written by this screen live in the private "BiblePreferences"
        // file, including the colour sheet hand-off keys.
        prefs = getSharedPreferences("BiblePreferences", MODE_PRIVATE);
        fontSize = prefs.getInt("fontSize", 0);
        // Every row's text and book name pass through helper.convertText with this variant. It
        // defaults to "DEFAULT" when the key is absent.
        DiasEsau.textVariant = prefs.getString("pazrcolocarasPertencer", "DEFAULT");

        //pego o cursor e associo ele ao Loader
        LoaderManager.getInstance(this).initLoader(112, null, this);

        // Uses the same colour resource as the overlay background, so unhighlighted rows match the
        // loading screen.
        bg = getResources().getColor(R.color.manseiaPerfeito);
        rootView = findViewById(android.R.id.content);

        Bundle extra = getIntent().getExtras();
        if (extra != null) {
            verseStart = extra.getInt("Ver");
        }
        // The shared database helper is opened here and closed in onDestroy. getView queries it
        // for every row it builds.
        dbHelper = BibleDatabase.getInstance(context);
        dbHelper.open();

        verseList = findViewById(R.id.ejeoacazOscilam);
        // Single choice mode lets setSelected on a tapped row show as the one selected item.
        verseList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        //Add loading progress bar
        loader = new RelativeLayout(this);
        // The overlay gets an opaque background, so it hides the list until the first load
        // completes.
        loader.setBackgroundColor(getResources().getColor(R.color.manseiaPerfeito));
        ProgressBar bar = new ProgressBar(this, null, android.R.attr.progressBarStyleLarge);
        bar.setLayoutParams(new ViewGroup.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));
        bar.setIndeterminate(true);
        // The same progress bar is both the list's empty view and a child of the overlay. The list
        // controls the bar's own visibility, while onLoadFinished controls the overlay's
        // visibility.
        verseList.setEmptyView(bar);

        // Adds the progress bar to the root viewgroup
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(100, 100);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        loader.addView(bar, params);
        // The overlay is added on top of the content root and covers the whole screen until
        // onLoadFinished makes it INVISIBLE.
        rootView.addView(loader);

        // The title header becomes list position 0 and cannot be selected, so verse rows start at
        // list position 1. For that reason onContextItemSelected subtracts one before moving the
        // cursor.
        TextView header = new TextView(this);
        header.setText(getResources().getString(R.string.chabitaramTrouxemos));
        header.setTextSize(34f);
        header.setTextColor(getResources().getColor(R.color.smaquinacoesRebanhos));
        header.setPadding(helper.dpToPx(context, 15), helper.dpToPx(context, 15), 0, helper.dpToPx(context, 15));
        header.setGravity(Gravity.START);
        // A TextView built in code has no layout params until it is attached, so the else branch
        // normally runs and creates full-width, wrap-height params.
        AbsListView.LayoutParams lp = (AbsListView.LayoutParams) header.getLayoutParams();
        if (lp != null) {
            lp.width = AbsListView.LayoutParams.MATCH_PARENT;
            lp.height = AbsListView.LayoutParams.WRAP_CONTENT;
        } else {
            lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
        }
        header.setLayoutParams(lp);
        verseList.addHeaderView(header, null, false);

        // Created with a null cursor; the cursor arrives later through swapCursor in
        // onLoadFinished. getView is overridden to restyle each row after the base class has bound
        // the three columns.
        adapter = new VerseCursorAdapter(this, R.layout.primeira_israel, null, columnNames, columnIds, 0, 0) {
            public View getView(int position, View cv, ViewGroup parent) {
                // The field follows the adapter's current cursor.
                cursor = this.getCursor();

                // The base class binds texto, numero and capitulo into the row and stores a
                // VerseHolder as the row's tag. The lines below depend on both.
                View v = super.getView(position, cv, parent);
                holder = (VerseCursorAdapter.VerseHolder) v.getTag();
                final TextView ver_text = holder.verseText;
                final TextView ver_num = holder.verseNumber;
                final TextView ver_chap = holder.chapterNumber;
                final TextView ver_book = holder.bookName;
                final TextView note = holder.noteText;
                final TextView extraData = holder.extraText;
                final ImageView menu = holder.menuButton;
                final ImageView shareFb = holder.shareButton;

                // Read back from the views the base class just filled. Both must be plain integer
                // text, or parseInt below throws NumberFormatException.
                final String chp = ver_chap.getText().toString();
                final String vr = ver_num.getText().toString();
                final String ver = helper.convertText(ver_text.getText().toString(), DiasEsau.textVariant);
                // Reads from the adapter's cursor and relies on super.getView having moved that
                // cursor to this row.
                String mark = cursor.getString(cursor.getColumnIndex("mark"));
                final int chap = Integer.parseInt(chp);
                final int verse2 = Integer.parseInt(vr);

                // The libro column is used in two forms. bnum, the raw value, drives the book
                // name, the chapter count and opening the chapter. book, converted by
                // getBookNumber, drives the commentary and note lookups.
                String b = cursor.getString(cursor.getColumnIndex("libro"));
                final int bnum = Integer.parseInt(b);
                final int book = dbHelper.getBookNumber(bnum);
                final String bookName = helper.convertText(dbHelper.getBookName(bnum), DiasEsau.textVariant);

                // The converted text may carry HTML markup, which Html.fromHtml renders as styled
                // text.
                ver_text.setText(Html.fromHtml(ver));
                ver_book.setText(bookName);
                // Appends a colon to the chapter, so chapter 3 shows as "3:".
                // onContextItemSelected strips the ":" again before using the number.
                ver_chap.setText(String.format(chp + "%s", ":"));

                // The mark must be numeric text, because it is parsed before the "0" check. For
                // example, "0" gives the plain background, while "4" gives the highlight colour
                // that helper.getColorName maps from 4.
                int mar = Integer.parseInt(mark);

                if (!mark.equals("0")) {
                    v.setBackgroundColor(helper.getHighlightColor(context, helper.getColorName(mar)));

                    // The modType preference defaults to 1. Only the value 2 recolours the icons
                    // and labels on a highlighted row; any other value leaves them as they are.
                    int o = prefs.getInt("modType", 1);
                    if (o == 2) {
                        shareFb.setColorFilter(context.getResources().getColor(R.color.dimpoelheLados));
                        menu.setColorFilter(context.getResources().getColor(R.color.ztenhoPaternas));
                        ver_chap.setTextColor(context.getResources().getColor(R.color.ztenhoPaternas));
                        ver_num.setTextColor(context.getResources().getColor(R.color.ztenhoPaternas));
                        ver_book.setTextColor(context.getResources().getColor(R.color.ztenhoPaternas));
                    }
                } else {
                    // Rows are recycled, so an unhighlighted row resets its background and every
                    // icon and label colour here. This undoes any highlight styling the view held
                    // before.
                    v.setBackgroundColor(bg);
                    shareFb.setColorFilter(context.getResources().getColor(R.color.krecolhidoRepartiu));
                    menu.setColorFilter(context.getResources().getColor(R.color.smaquinacoesRebanhos));
                    ver_chap.setTextColor(context.getResources().getColor(R.color.dimpoelheLados));
                    ver_num.setTextColor(context.getResources().getColor(R.color.dimpoelheLados));
                    ver_book.setTextColor(context.getResources().getColor(R.color.dimpoelheLados));
                }

                // Commentary is shown only when this string resource is "1". When it is hidden,
                // the text is also cleared so a recycled row shows no old commentary.
                String ck = getResources().getString(R.string.dqueimadasTomandoos);
                if (ck.equals("1")) {
                    String n = dbHelper.getCommentary(book, chap, verse2);
                    if (n != null) {
                        note.setVisibility(View.VISIBLE);
                        note.setText(Html.fromHtml(n));
                    } else {
                        note.setVisibility(View.GONE);
                        note.setText("");
                    }
                } else {
                    note.setVisibility(View.GONE);
                    note.setText("");
                }

                // Notes are shown under a second resource flag. Only the part before the first "|"
                // is shown, so "abc|def" displays "abc". The pipe is escaped because split takes a
                // regular expression.
                String ped = getResources().getString(R.string.qperguntoulhePorem);
                if (ped.equals("1")) {
                    String ex = dbHelper.getNote(book, chap, verse2);
                    if (ex != null) {
                        extraData.setVisibility(View.VISIBLE);
                        String[] glossary = ex.split("\\|");
                        extraData.setText(glossary[0]);
                    } else {
                        extraData.setVisibility(View.GONE);
                    }
                } else {
                    extraData.setVisibility(View.GONE);
                }

                //set the click listener for the view
                v.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        helper.openChapter(context, bookName, chap, bnum, verse2, dbHelper.getChapterCount(bnum), 0);
                    }
                });

                //set the click listener for the menu
                menu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openContextMenu(v);
                    }
                });

                //Click listener for the sharing button
                shareFb.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        String c = helper.buildShareText(context, "FB", bookName, chp, vr, ver);

                        if (analytics != null) {
                            analytics.logEvent(context, "Verse", "Menu", "Facebook");
                        }

                        ShareLinkContent content = new ShareLinkContent.Builder().setQuote(c)
                                .setContentUrl(Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName() + "&referrer=utm_source%3Dapp%26utm_medium%3Dfb%26utm_term%3D" + getPackageName())).build();
                        ShareDialog shareDialog = new ShareDialog(PoderosoSacerdote.this);
                        shareDialog.show(content);
                    }
                });
                return v;

            }
        };
        // Registers the list so that a long press on any row, or the menu icon, opens the context
        // menu.
        registerForContextMenu(verseList);
        verseList.setAdapter(adapter);

        verseList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // After the row is marked selected, loader 112 restarts, so the list is queried
                // again and rebuilt.
                v.setSelected(true);
                LoaderManager.getInstance(activity).restartLoader(112, null, PoderosoSacerdote.this);
            }
        });

        // scroll to the requested verse
        if (verseStart != 0) {
            // Posted so the selection runs after the list has been laid out. The position counts
            // the header as 0, so a verseStart of 1 selects the first verse row.
            verseList.post(new Runnable() {
                public void run() {
                    verseList.setSelection(verseStart);
                }
            });
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.designou_segueme, menu);
        MenuItem fav = menu.findItem(R.id.fav);
        MenuItem high = menu.findItem(R.id.mark);
        MenuItem wsp = menu.findItem(R.id.whats);
        MenuItem edit = menu.findItem(R.id.note);
        MenuItem copyNotes = menu.findItem(R.id.copycom);
        MenuItem listen = menu.findItem(R.id.listen);

        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;

        final LinearLayout lay = (LinearLayout) info.targetView;
        final VerseCursorAdapter.VerseHolder holder = (VerseCursorAdapter.VerseHolder) lay.getTag();

        final TextView post = holder.noteText;
        final TextView note = holder.extraText;

        // For a cursor-backed adapter the row id comes from the cursor's _id column. It serves as
        // the verse key for isFavorite here and for the favourite, mark and note calls later.
        String vId = String.valueOf(info.id);
        String c = String.valueOf(post.getText());
        String c2 = String.valueOf(note.getText());

        // The listen item is always hidden on this screen.
        listen.setVisible(false);

        // Copying the commentary is offered only when commentary is enabled and the row holds real
        // commentary text, meaning text that is neither empty nor equal to the hdisselhesConhecer
        // string.
        String d = getResources().getString(R.string.dqueimadasTomandoos);
        if (d.equals("0")) {
            copyNotes.setVisible(false);
        }
        if (c.equals("") || c.contentEquals(context.getResources().getText(R.string.hdisselhesConhecer))) {
            copyNotes.setVisible(false);
        }

        // When notes are disabled, the edit item is hidden. When the row shows note text, the edit
        // item is retitled and item 7777 is added at order 9; onContextItemSelected copies the
        // note text for that item.
        String nt = getResources().getString(R.string.qperguntoulhePorem);
        if (nt.equals("0")) {
            edit.setVisible(false);
        } else {
            if (!c2.equals("") && !c2.contentEquals(context.getResources().getText(R.string.babnerApascentar))) {
                edit.setTitle(getResources().getText(R.string.tmercadoresConvulsionou));
                menu.add(0, 7777, 9, context.getResources().getText(R.string.nmultidoesEscurecido));
            }
        }

        // The WhatsApp item is shown only when helper.isWhatsAppInstalled reports the app present.
        wsp.setVisible(helper.isWhatsAppInstalled(context));

        if (dbHelper.isFavorite(vId)) {
            fav.setTitle(getResources().getText(R.string.iqueimavaEsquerda));
        }

        // getView always calls setBackgroundColor on the row, which leaves a ColorDrawable
        // background, so this cast holds for rows built by this adapter.
        ColorDrawable background = (ColorDrawable) lay.getBackground();
        int currentBg = background.getColor();

        // A background equal to bg means the row is not highlighted, and each state gets its own
        // title for the mark item.
        if (currentBg == bg) {
            high.setTitle(getResources().getText(R.string.vdeclararaProjeta));
        } else {
            high.setTitle(getResources().getText(R.string.gdestruiuLivrara));
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        final int position = info.position;

        //importante, cada chamada de getCursor retorna sempre o mesmo objeto
        //ao inves de gerar um objeto diferente, por isso nao pode usar o .close com as variaveis deste escopo
        cursor = adapter.getCursor();
        // For example, a long press on the first verse gives info.position 1, so the cursor moves
        // to row 0.
        cursor.moveToPosition(position - 1);//subtrair por causa da view de cabeçalho da lista

        // With an empty cursor there is no row to act on, so the item goes back to the superclass.
        if (cursor.getCount() == 0 || cursor == null) {
            return super.onContextItemSelected(item);
        }

        boolean status = false;

        final LinearLayout linearLayout = (LinearLayout) info.targetView;
        final VerseCursorAdapter.VerseHolder holder = (VerseCursorAdapter.VerseHolder) linearLayout.getTag();
        final TextView verse_num = holder.verseNumber;
        final TextView ver_text = holder.verseText;
        final TextView post = holder.noteText;
        final TextView exData = holder.extraText;
        final TextView ch_num = holder.chapterNumber;
        final TextView book_name = holder.bookName;

        // These values are read from what the row displays, not from the cursor.
        final String verseId = String.valueOf(info.id);
        final String vrNum = String.valueOf(verse_num.getText());
        // Removes the colon that getView appended, so "3:" becomes "3". The result is later passed
        // to parseInt for the mark and image actions.
        final String chNum = String.valueOf(ch_num.getText()).replace(":", "");
        final String b_name = String.valueOf(book_name.getText());
        final String c = String.valueOf(ver_text.getText());
        final String c_notes = String.valueOf(post.getText());
        final String c_extra = String.valueOf(exData.getText());
        // Builds three variants of the share text, one each for Facebook, the generic share sheet
        // and WhatsApp.
        final String ver_new = helper.buildShareText(context, "FB", b_name, chNum, vrNum, c);
        final String chap_new = helper.buildShareText(context,"Other", b_name, chNum, vrNum, c);
        final String wsp_new = helper.buildShareText(context,"WA", b_name, chNum, vrNum, c);

        int id = item.getItemId();
        if (id == R.id.fav) {
            // toggleFavorite's boolean result chooses which of the two messages to show.
            if (dbHelper.toggleFavorite(verseId)) {
                helper.showMessage(context, rootView, String.valueOf(getResources().getText(R.string.uconsagradasMultidao)), "SHORT", 1);
            } else {
                helper.showMessage(context, rootView, String.valueOf(getResources().getText(R.string.zcargosCompadecerei)), "SHORT", 1);
            }
            status = true;

            //changecursor
            LoaderManager.getInstance(activity).restartLoader(112, null, this);

        } else if (id == R.id.share) {
            // Opens the system chooser with the "Other" formatted text as plain text.
            Intent sharingIntent = new Intent();
            sharingIntent.setAction(Intent.ACTION_SEND);
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.mabrireisIgrejas));
            sharingIntent.putExtra(Intent.EXTRA_TEXT, chap_new);
            sharingIntent.setType("text/plain");
            startActivity(Intent.createChooser(sharingIntent, getResources().getString(R.string.eisaqueDizendo)));
            status = true;

        } else if (id == R.id.whats) {
            // The intent is limited to the WhatsApp package. If no activity accepts it, the
            // exception is swallowed, and the item still counts as handled.
            if (helper.isWhatsAppInstalled(context)) {
                try {
                    if (analytics != null) {
                        analytics.logEvent(context, "Chapter", "Menu", "Whatsapp");
                    }

                    Intent sharingIntent = new Intent();
                    sharingIntent.setAction(Intent.ACTION_SEND);
                    sharingIntent.setPackage("com.whatsapp");
                    sharingIntent.putExtra(Intent.EXTRA_TEXT, wsp_new);
                    sharingIntent.setType("text/plain");
                    startActivity(sharingIntent);

                } catch (ActivityNotFoundException ex) {
                }
            }
            status = true;

        } else if (id == R.id.face) {
            if (analytics != null) {
                analytics.logEvent(context, "Chapter", "Menu", "Facebook");
            }
            // Same Facebook link post as the row's share button, but quoting ver_new built from
            // the displayed row values.
            ShareLinkContent content = new ShareLinkContent.Builder().setQuote(ver_new)
                    .setContentUrl(Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName() + "&referrer=utm_source%3Dapp%26utm_medium%3Dfb%26utm_term%3D" + getPackageName())).build();
            ShareDialog shareDialog = new ShareDialog(this);
            shareDialog.show(content);
            status = true;

        } else if (id == R.id.note) {
            // Opens the note dialog for this verse id. Setting notesChanged makes onDestroy
            // release NoteManager.
            NoteManager mng = NoteManager.INSTANCE;
            mng.show(context, Integer.parseInt(verseId), 1);
            notesChanged = true;
            status = true;

        } else if (id == R.id.copy) {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboard != null) {
                // Copies the generic share text, with reference and verse, labelled with the app
                // name.
                ClipData clip = ClipData.newPlainText(getResources().getText(R.string.app_name), chap_new);
                clipboard.setPrimaryClip(clip);
                helper.showMessage(context, rootView, String.valueOf(getResources().getText(R.string.hdisselhesConhecer)), "SHORT", 0);
            }
            status = true;

        } else if (id == R.id.copycom) {
            // Copies the displayed commentary only when there is some; otherwise nothing is
            // copied, but the item still counts as handled.
            if (!c_notes.equals("")) {
                ClipboardManager clipboard1 = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                if (clipboard1 != null) {
                    ClipData clip1 = ClipData.newPlainText(getResources().getText(R.string.app_name), c_notes);
                    clipboard1.setPrimaryClip(clip1);
                    helper.showMessage(context, rootView, String.valueOf(getResources().getText(R.string.hdisselhesConhecer)), "SHORT", 0);
                }
            }
            status = true;

        } else if (id == 7777) {
            // 7777 matches the item onCreateContextMenu adds when the row shows note text. It
            // copies that note text.
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboard != null) {
                ClipData clip1 = ClipData.newPlainText(getResources().getText(R.string.app_name), c_extra);
                clipboard.setPrimaryClip(clip1);
                helper.showMessage(context, rootView, String.valueOf(getResources().getText(R.string.hdisselhesConhecer)), "SHORT", 0);
            }
            status = true;
        } else if (id == R.id.mark) {
            // This is the row's current colour; it is the starting point of the animation.
            ColorDrawable background = (ColorDrawable) linearLayout.getBackground();
            int currentBg = background.getColor();

            String mark = cursor.getString(cursor.getColumnIndex("mark"));
            String libro = cursor.getString(cursor.getColumnIndex("libro"));
            final int book = Integer.parseInt(libro);

            // An unmarked verse opens the colour sheet and passes along everything the sheet
            // handler will need. A marked verse is reset to 0 and its row animates back to bg.
            if (mark.equals("0")) {
                // position is the list position, header included, because wirrepreensivMinguara
                // uses it to find the row view in verseList.
                showVerseColorSheet(verseId, position, currentBg, vrNum, c, b_name, Integer.parseInt(chNum), book);
            } else {
                dbHelper.setMark(verseId, 0);
                helper.animateBackground(context, linearLayout, currentBg, bg, 300, 0);
                helper.showMessage(context, rootView, String.valueOf(getResources().getText(R.string.msinedrioDiligencia)), "SHORT", 3);
            }
            status = true;

            //changecursor
            LoaderManager.getInstance(activity).restartLoader(112, null, this);

        } else if (id == R.id.share_as_img) {
            if (analytics != null) {
                analytics.logEvent(context, "Chapter", "Menu", "Share with img");
            }

            // The local bg holds the share image background and shadows the field of the same name
            // only inside this branch.
            String libro = cursor.getString(cursor.getColumnIndex("libro"));
            final int book = Integer.parseInt(libro);
            int bg = helper.getShareBackground(context);
            Intent i = new Intent(context, AlegresAmom.class);
            i.putExtra("ChapQuant", dbHelper.getChapterCount(book));
            i.putExtra("v_text", c);
            i.putExtra("b_name", b_name);
            i.putExtra("v_number", Integer.parseInt(vrNum));
            i.putExtra("c_number", Integer.parseInt(chNum));
            i.putExtra("b_id", book);
            i.putExtra("imgBg", bg);
            i.putExtra("ref", "Verses");
            i.putExtra("from", "verse");
            String mLastClickTime = Long.toString(System.currentTimeMillis());
            // Using the current time in milliseconds as the action gives each launch intent a
            // distinct action string.
            i.setAction(mLastClickTime);
            startActivity(i);
            status = true;
        }

        // status is true for every handled id, so only unknown ids reach the superclass.
        if (status) {
            return true;
        } else {
            return super.onContextItemSelected(item);
        }

    }

    //definir a cor selecionada pelo usuario
    public void wirrepreensivMinguara(final View v) {
        if(colorSheet!=null){
            colorSheet.dismiss();
            colorSheet.cancel();
            colorSheet = null;
        }

        // If nothing was saved yet, these fall back to verse id "1", position 0, the default
        // background and empty text.
        final String verseId = prefs.getString("ver_id_color", "1");
        final String vrNumColor = prefs.getString("ver_number", "1");
        final String c = prefs.getString("ver_text", "");
        final String b_name = prefs.getString("ver_nombre_libro", "");
        final int position = prefs.getInt("ver_position_color", 0);
        final int bgColor = prefs.getInt("ver_prior_color", bg);
        final int vr_chap = prefs.getInt("ver_capitulo", 0);
        final int vr_book = prefs.getInt("ver_id_libro", 0);

        //Get list viewItem
        final View lay = helper.getViewByPosition(position, verseList);

        // The chapter was stored as an int, so it is turned back into a string for the share text.
        final String ver_new1 = helper.buildShareText(context, "Other", b_name, String.valueOf(vr_chap), vrNumColor, c);

        int id = v.getId();
        // Every colour branch follows one pattern. The same name goes to getColorId and
        // getHighlightColor, and the button id must exist in both sheet layouts.
        if (id == R.id.gray) {
            // setMark returning true animates the row from its prior colour to the highlight and
            // confirms. A false result animates from the highlight back to the prior colour.
            if (dbHelper.setMark(verseId, helper.getColorId("SoftGray"))) {
                helper.animateBackground(context, lay, bgColor, helper.getHighlightColor(context, "SoftGray"), 300, 0);
                helper.showMessage(context, rootView, String.valueOf(getResources().getText(R.string.dtomandoAndavam)), "SHORT", 3);
            } else {
                helper.animateBackground(context, lay, helper.getHighlightColor(context, "SoftGray"), bgColor, 300, 0);
            }
        } else if (id == R.id.blue) {
            if (dbHelper.setMark(verseId, helper.getColorId("SoftBlue"))) {
                helper.animateBackground(context, lay, bgColor, helper.getHighlightColor(context,"SoftBlue"), 300, 0);
                helper.showMessage(context, rootView, String.valueOf(getResources().getText(R.string.dtomandoAndavam)), "SHORT", 3);
            } else {
                helper.animateBackground(context, lay, helper.getHighlightColor(context, "SoftBlue"), bgColor, 300, 0);
            }
        } else if (id == R.id.pink) {
            if (dbHelper.setMark(verseId, helper.getColorId("SoftPink"))) {
                helper.animateBackground(context, lay, bgColor, helper.getHighlightColor(context,"SoftPink"), 300, 0);
                helper.showMessage(context, rootView, String.valueOf(getResources().getText(R.string.dtomandoAndavam)), "SHORT", 3);
            } else {
                helper.animateBackground(context, lay, helper.getHighlightColor(context, "SoftPink"), bgColor, 300, 0);
            }
        } else if (id == R.id.skyblue) {
            if (dbHelper.setMark(verseId, helper.getColorId("SoftSkyblue"))) {
                helper.animateBackground(context, lay, bgColor, helper.getHighlightColor(context, "SoftSkyblue"), 300, 0);
                helper.showMessage(context, rootView, String.valueOf(getResources().getText(R.string.dtomandoAndavam)), "SHORT", 3);
            } else {
                helper.animateBackground(context, lay, helper.getHighlightColor(context, "SoftSkyblue"), bgColor, 300, 0);
            }
        } else if (id == R.id.marineblue) {
            if (dbHelper.setMark(verseId, helper.getColorId("SoftMarineblue"))) {
                helper.animateBackground(context, lay, bgColor, helper.getHighlightColor(context,"SoftMarineblue"), 300, 0);
                helper.showMessage(context, rootView, String.valueOf(getResources().getText(R.string.dtomandoAndavam)), "SHORT", 3);
            } else {
                helper.animateBackground(context, lay, helper.getHighlightColor(context, "SoftMarineblue"), bgColor, 300, 0);
            }
        } else if (id == R.id.yellow) {
            if (dbHelper.setMark(verseId, helper.getColorId("SoftYellow"))) {
                helper.animateBackground(context, lay, bgColor, helper.getHighlightColor(context,"SoftYellow"), 300, 0);
                helper.showMessage(context, rootView, String.valueOf(getResources().getText(R.string.dtomandoAndavam)), "SHORT", 3);
            } else {
                helper.animateBackground(context, lay, helper.getHighlightColor(context, "SoftYellow"), bgColor, 300, 0);
            }
        } else if (id == R.id.orange) {
            if (dbHelper.setMark(verseId, helper.getColorId("SoftOrange"))) {
                helper.animateBackground(context, lay, bgColor, helper.getHighlightColor(context,"SoftOrange"), 300, 0);
                helper.showMessage(context, rootView, String.valueOf(getResources().getText(R.string.dtomandoAndavam)), "SHORT", 3);
            } else {
                helper.animateBackground(context, lay, helper.getHighlightColor(context, "SoftOrange"), bgColor, 300, 0);
            }
        } else if (id == R.id.green) {
            if (dbHelper.setMark(verseId, helper.getColorId("SoftGreen"))) {
                helper.animateBackground(context,lay, bgColor, helper.getHighlightColor(context, "SoftGreen"), 300, 0);
                helper.showMessage(context,rootView, String.valueOf(getResources().getText(R.string.dtomandoAndavam)), "SHORT", 3);
            } else {
                helper.animateBackground(context, lay, helper.getHighlightColor(context, "SoftGreen"), bgColor, 300, 0);
            }
        } else if (id == R.id.violet) {
            if (dbHelper.setMark(verseId, helper.getColorId("SoftViolet"))) {
                helper.animateBackground(context,lay, bgColor, helper.getHighlightColor(context, "SoftViolet"), 300, 0);
                helper.showMessage(context,rootView, String.valueOf(getResources().getText(R.string.dtomandoAndavam)), "SHORT", 3);
            } else {
                helper.animateBackground(context, lay, helper.getHighlightColor(context, "SoftViolet"), bgColor, 300, 0);
            }
        } else if (id == R.id.brown) {
            if (dbHelper.setMark(verseId, helper.getColorId("SoftBrown"))) {
                helper.animateBackground(context, lay, bgColor, helper.getHighlightColor(context, "SoftBrown"), 300, 0);
                helper.showMessage(context, rootView, String.valueOf(getResources().getText(R.string.dtomandoAndavam)), "SHORT", 3);
            } else {
                helper.animateBackground(context, lay, helper.getHighlightColor(context, "SoftBrown"), bgColor, 300, 0);
            }
        } else if (id == R.id.eresponderamEstabelecido) {
            // Favourite toggle from the sheet. Like the context menu, the boolean result chooses
            // the message.
            if (analytics != null) {
                analytics.logEvent(context, "Chapter", "Bottom menu", "Favorites");
            }
            if (dbHelper.toggleFavorite(verseId)) {
                helper.showMessage(context,rootView, String.valueOf(getResources().getText(R.string.uconsagradasMultidao)), "SHORT", 1);
            } else {
                helper.showMessage(context,rootView, String.valueOf(getResources().getText(R.string.zcargosCompadecerei)), "SHORT", 1);
            }
        } else if (id == R.id.aaspidesHebrom) {
            if (analytics != null) {
                analytics.logEvent(context, "Chapter", "Bottom menu", "Notes");
            }
            NoteManager noteManager = NoteManager.INSTANCE;
            // Opens the note dialog and flags NoteManager for release in onDestroy.
            noteManager.show(context,Integer.parseInt(verseId), 1);
            notesChanged = true;
        } else if (id == R.id.hmoloqueVarao) {
            if (analytics != null) {
                analytics.logEvent(context, "Chapter", "Menu", "Copy");
            }
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboard != null) {
                // Copies the raw verse text only, without the formatted reference.
                ClipData clip = ClipData.newPlainText(getResources().getText(R.string.app_name), c);
                clipboard.setPrimaryClip(clip);
                helper.showMessage(context,rootView, String.valueOf(getResources().getText(R.string.hdisselhesConhecer)), "SHORT", 0);
            }
        } else if (id == R.id.mpessimasFundamentos) {
            if (analytics != null) {
                analytics.logEvent(context, "Chapter", "Menu", "Share");
            }
            Intent sharingIntent = new Intent();
            sharingIntent.setAction(Intent.ACTION_SEND);
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.mabrireisIgrejas));
            // Shares text built from the saved values rather than from a row view, since the sheet
            // has no row of its own.
            sharingIntent.putExtra(Intent.EXTRA_TEXT, ver_new1);
            sharingIntent.setType("text/plain");
            startActivity(Intent.createChooser(sharingIntent, getResources().getString(R.string.eisaqueDizendo)));
        } else if (id == R.id.iconsumidosVindouras) {
            if (analytics != null) {
                analytics.logEvent(context, "Chapter", "Menu", "Share as img");
            }
            // The local bg holds the share image background and shadows the field within this
            // branch.
            int bg = helper.getShareBackground(context);
            Intent i = new Intent(context, AlegresAmom.class);
            // The chapter count and book id come from the saved ver_id_libro value, which is the
            // raw libro number taken from the cursor.
            i.putExtra("ChapQuant", dbHelper.getChapterCount(vr_book));
            i.putExtra("v_text", c);
            i.putExtra("b_name", b_name);
            i.putExtra("v_number", Integer.parseInt(vrNumColor));
            i.putExtra("c_number", vr_chap);
            i.putExtra("b_id", vr_book);
            i.putExtra("imgBg", bg);
            i.putExtra("ref", "Verses");
            i.putExtra("from", "verse");
            String mLastClickTime = Long.toString(System.currentTimeMillis());
            i.setAction(mLastClickTime);
            startActivity(i);
        }

        // Restarting the loader rebuilds the rows, so the new mark or favourite state shows after
        // the animation.
        v.setSelected(true);
        LoaderManager.getInstance(activity).restartLoader(112, null, this);
    }

    //Display the floating menu
    public void showVerseColorSheet(final String verseId, final int position, final int priorColor, final String verseNumber, final String text, final String bookName, final int chapter, final int bookId) {
        // Called on the UI thread from onContextItemSelected, so the Runnable runs at once.
        // colorSheet is replaced on every call.
        runOnUiThread(new Runnable() {
            // Saves every argument under the keys that wirrepreensivMinguara reads. apply writes
            // to disk later, but later reads through the same prefs object already see the new
            // values.
            public void run() {
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("ver_id_color", verseId);
                editor.putInt("ver_position_color", position);
                editor.putInt("ver_prior_color", priorColor);
                editor.putInt("ver_capitulo", chapter);
                editor.putInt("ver_id_libro", bookId);
                editor.putString("ver_number", verseNumber);
                editor.putString("ver_text", text);
                editor.putString("ver_nombre_libro", bookName);
                editor.apply();

                // Uses the conhecimento_dentre layout below Lollipop; both layouts must contain
                // the button ids the sheet handler checks.
                int p = R.layout.anunciou_avisaste;
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    p = R.layout.conhecimento_dentre;
                }
                View view = getLayoutInflater().inflate(p, null);
                colorSheet = new BottomSheetDialog(PoderosoSacerdote.this);
                colorSheet.setContentView(view);

                // Showing a dialog on a finishing activity would fail, so the sheet is shown only
                // while the activity is still running.
                if (activity != null && !activity.isFinishing()) {
                    colorSheet.show();
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean status = false;
        Intent i = null;
        int id = item.getItemId();
        if (id == R.id.menu_settings) {
            status = true;
            if (analytics != null) {
                analytics.logEvent(context, "Fav menu", "Click", "Settings");
            }
            i = new Intent(this, PalavrasProprias.class);
        } else if (id == R.id.menu_store) {
            if (analytics != null) {
                analytics.logEvent(context, "Fav menu", "Click", "Store");
            }
            helper.openFeature(context, "str");
            return true;
        } else if (id == R.id.menu_video) {
            if (analytics != null) {
                analytics.logEvent(context, "Fav menu", "Click", "Video");
            }
            helper.openFeature(context, "vid");
            return true;
        } else if (id == R.id.menu_ads) {
            status = true;
            if (analytics != null) {
                analytics.logEvent(context, "Fav menu", "Click", "Remove ads");
            }
            String appId = context.getResources().getString(R.string.xesperavaExistiu);
            String intId = context.getResources().getString(R.string.opedimosteDinheiro);
            // If either of the two string resources is empty, the item is consumed without opening
            // ArditasSaul.
            if (appId.equals("")) {
                return true;
            } else if (intId.equals("")) {
                return true;
            }
            i = new Intent(this, ArditasSaul.class);
        } else if (id == R.id.menu_home) {
            if (analytics != null) {
                analytics.logEvent(context, "Fav menu", "Click", "Home");
            }
            status = true;
            i = new Intent(this, DespedidosMultidao.class);
        } else if (id == R.id.menu_notes) {
            if (analytics != null) {
                analytics.logEvent(context, "Fav menu", "Click", "Notes");
            }
            status = true;
            i = new Intent(this, CereaisMestra.class);
        } else if (id == R.id.menu_high) {
            if (analytics != null) {
                analytics.logEvent(context, "Fav menu", "Click", "Marked");
            }
            status = true;
            i = new Intent(this, SeiscentosCoracao.class);
        } else if (id == R.id.menu_feedback) {
            if (analytics != null) {
                analytics.logEvent(context, "Fav menu", "Click", "Feedback");
            }
            status = true;
            // Builds an email intent to the address in the lfalecidosMinistrar resource, with the
            // package name in the subject, and wraps it in a chooser.
            i = new Intent(Intent.ACTION_SEND);
            String[] recipients = new String[]{getResources().getString(R.string.lfalecidosMinistrar)};
            i.putExtra(Intent.EXTRA_EMAIL, recipients);
            i.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.icidadesEstes) + ": " + getPackageName());
            i.setType("message/rfc822");
            i = Intent.createChooser(i, getResources().getString(R.string.cabatidaMesopotamia));
        } else if (item.getItemId() == android.R.id.home) {
            // Goes back and then still lets the superclass handle the home item.
            onBackPressed();
            return super.onOptionsItemSelected(item);
        }
        // Every branch that sets status also sets i, so startActivity never receives null here.
        if (status) {
            startActivity(i);
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Enables dividers between menu groups, hides the store and video items when their
        // features are off, and always hides the favourites item.
        MenuCompat.setGroupDividerEnabled(menu, true);
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.verdade_portanto, menu);
        MenuItem fav = menu.findItem(R.id.menu_fav);
        MenuItem store = menu.findItem(R.id.menu_store);
        MenuItem video = menu.findItem(R.id.menu_video);

        String title = "str";
        if (!helper.isFeatureEnabled(context, title)) {
            store.setVisible(false);
        }
        title = "vid";
        if (!helper.isFeatureEnabled(context, title)) {
            video.setVisible(false);
        }

        fav.setVisible(false);
        return true;
    }

    @Override
    public void onResume() {
        // Float.parseFloat accepts the trailing "f", so fontSize 2 gives "1.2f", which is 1.2, and
        // fontSize 0 gives 1.0. The scale is applied to the current configuration each time the
        // screen resumes.
        super.onResume();
        String m = "1." + fontSize + "f";
        float mode = Float.parseFloat(m);
        helper.applyFontScale(this,getResources().getConfiguration(), mode);

        // Clears the "ExtraData" preference on every resume.
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("ExtraData", "");
        editor.apply();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        // Dismissing the sheet here keeps its window from outliving the activity. The saved
        // preference values stay, so a later sheet can still read them.
        super.onPause();
        if(colorSheet!=null) {
            colorSheet.dismiss();
            colorSheet.cancel();
            colorSheet = null;
        }
    }

    @Override
    public void onDestroy() {
        // Releases the views, the dialogs and the database in turn. The database is closed last,
        // after the adapter has stopped using it.
        super.onDestroy();
        if (adapter != null) {
            // The adapter drops its cursor; the loader that delivered it closes it.
            adapter.swapCursor(null);
        }
        if (verseList != null) {
            verseList.setAdapter(null);
        }
        if (holder != null) {
            holder = null;
        }

        // NoteManager is released only if a note dialog was opened during this activity's life.
        if (notesChanged) {
            NoteManager noteManager = NoteManager.INSTANCE;
            noteManager.release();
        }
        if (colorSheet != null) {
            colorSheet.dismiss();
            colorSheet.cancel();
            colorSheet = null;
        }

        if (dbHelper != null) {
            // Passes the class's simple name to the database helper's close call.
            dbHelper.close(activity.getClass().getSimpleName());
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Uri favoritesUri = BibleContract.getInstance().favoritesUri;

        // The rows come from favoritesUri of BibleContract. They must carry the texto, numero,
        // capitulo, mark and libro columns that the adapter and getView read.
        return new CursorLoader(context, favoritesUri, null, null, null, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        this.loader.setVisibility(View.INVISIBLE);

        if (data != null) {
            adapter.swapCursor(data);
            // An empty result shows a long message, while the list shows the empty view.
            if (data.getCount() == 0) {
                helper.showMessage(context,rootView, String.valueOf(getResources().getText(R.string.ltalentosPassaram)), "LONG", 0);
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        if (adapter != null) {
            Cursor cr = adapter.swapCursor(null);
            if (cr != null) {
                cr.close();
            }
        }
    }
}
