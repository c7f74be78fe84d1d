/*
 * Shows the verses returned by the highlights content URI as a list and gives each row a context
 * menu to favorite, share, copy, annotate or unmark the verse. onCreate builds the action bar,
 * opens the database, adds a loading overlay and a header row, and starts loader 112.
 * onLoadFinished hides the overlay and hands the cursor to the adapter. The adapter's getView
 * override reads the mark, bis and libro columns to style each row and to fill in the book name,
 * commentary and extra text. Menu actions that change data restart loader 112 so the list is
 * queried again; the database opened in onCreate is closed in onDestroy.
 */
package biblia.em.audio.gratis.teussouber;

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
import android.os.Bundle;
import android.text.Html;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.AdapterContextMenuInfo;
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
import biblia.em.audio.gratis.comendodinheiro.AppHelper;
import biblia.em.audio.gratis.comendodinheiro.Analytics;
import biblia.em.audio.gratis.comendodinheiro.BibleDatabase;
import biblia.em.audio.gratis.comendodinheiro.BibleContract;
import biblia.em.audio.gratis.comendodinheiro.PalavrasProprias;

import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

public class SeiscentosCoracao extends BaseActivity implements LoaderManager.LoaderCallbacks<Cursor> {
	private ListView listView;
	private VerseCursorAdapter adapter;
	private TextView titleView;
	private BibleDatabase database;
	private SharedPreferences preferences;
	public Context context;
	private AppCompatActivity activity;
	/**
	 * Holder of the row bound most recently; every getView call overwrites it, and onDestroy
	 * clears it.
	 */
	private VerseCursorAdapter.VerseHolder currentHolder;
	/**
	 * Set when the note dialog is shown, so that onDestroy releases NoteManager only if it was
	 * used.
	 */
	private boolean noteOpened;
    private ViewGroup rootView;
	/**
	 * Assigned from the adapter in getView and in onContextItemSelected; the share-as-image branch
	 * reads the libro column from it after the cursor has been moved to the chosen row.
	 */
	private Cursor cursor;
	/**
	 * defaultBackgroundColor paints unmarked rows and is compared with a row's background to pick
	 * the mark item's title; selectedVerse comes from the "Ver" extra and stays 0 when there are
	 * no extras; fontSize is read from preferences and turned into a scale in onResume.
	 */
	private int defaultBackgroundColor, selectedVerse, fontSize;
	private RelativeLayout loadingLayout; //overlay holding the progress bar
	private final Analytics analytics = Analytics.INSTANCE;
	private final AppHelper helper = AppHelper.INSTANCE;
	/**
	 * Used both as the loader's query source and as the URI notified after a verse is unmarked.
	 */
	private final Uri highlightsUri = BibleContract.getInstance().highlightsUri;

	/**
	 * Matched by index with toViews: texto goes to the verse text view, numero to ver_num and
	 * capitulo to ver_chap.
	 */
	String[] fromColumns = new String[]{
            "texto", //name of column
            "numero",
            "capitulo" };

	/**
	 * Must keep the same order and length as fromColumns, since each column maps to the view at
	 * the same index.
	 */
	int[] toViews = new int[]{
            R.id.aencarregadosGuardas,
            R.id.ver_num, //ID of the view where the content from selected in String[] from will be insert.
            R.id.ver_chap};

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		// Swaps without closing: the previous cursor is returned by swapCursor and dropped here;
		// only onLoaderReset closes cursors.
		loadingLayout.setVisibility(View.INVISIBLE);
		adapter.swapCursor(data);
		// An empty result still hides the overlay and then shows a long message instead of the
		// list.
		if (data.getCount() == 0) {
			helper.showMessage(context, rootView, String.valueOf(getResources().getText(R.string.mfortificaraProstituicoe)), "LONG", 0);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Acts on the row whose menu was opened. Text is read back from that row's VerseHolder views
	 * rather than from the cursor, and only libro comes from the cursor. Handled ids return true,
	 * and any other id falls through to super.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterContextMenuInfo menuInfo = (AdapterContextMenuInfo) item.getMenuInfo();
		final int position = menuInfo.position;
		Cursor values = cursor = adapter.getCursor();
		// The header view added in onCreate takes list position 0, so verse rows are shifted by
		// one; a menu on the first verse (position 1) moves the cursor to row 0.
		values.moveToPosition(position - 1);

		if (values.getCount() != 0 && values != null) {
			LinearLayout ll = (LinearLayout) menuInfo.targetView;
			VerseCursorAdapter.VerseHolder holder = (VerseCursorAdapter.VerseHolder) ll.getTag();
			TextView ver_num = holder.verseNumber;
            TextView ver_text = holder.verseText;
			TextView note = holder.noteText;
			TextView ani = holder.extraText;
			TextView ver_chap = holder.chapterNumber;
			TextView b_name = holder.bookName;
			// The list row id is the key passed to the favorite, note and mark database calls.
			String verse = String.valueOf(menuInfo.id);
			String mVerseNum = String.valueOf(ver_num.getText());
			// getView displays the chapter as "N:", so the colon is removed to get the bare
			// number, e.g. "3:" becomes "3".
			String mChapNum = String.valueOf(ver_chap.getText()).replace(":", "");
			String mVerseText = String.valueOf(ver_text.getText());
			String mBookName = String.valueOf(b_name.getText());
			String mNote = String.valueOf(note.getText());
            String mAni = String.valueOf(ani.getText());
			// All three share texts are built on every selection, whichever branch then uses one
			// of them.
			String facebookText = helper.buildShareText(context, "FB", mBookName, mChapNum, mVerseNum, mVerseText);
			String otherText = helper.buildShareText(context, "Other", mBookName, mChapNum, mVerseNum, mVerseText);
			String whatsappText = helper.buildShareText(context, "WA", mBookName, mChapNum, mVerseNum, mVerseText);
			int id = item.getItemId();
			if (id == R.id.fav) {
				// The boolean from toggleFavorite picks which of two messages is shown; restarting
				// the loader then requeries the list.
				if (database.toggleFavorite(verse)) {
					helper.showMessage(context, rootView, String.valueOf(getResources().getText(R.string.uconsagradasMultidao)), "SHORT", 1);
				} else {
					helper.showMessage(context, rootView, String.valueOf(getResources().getText(R.string.zcargosCompadecerei)), "SHORT", 1);
				}
				LoaderManager.getInstance(activity).restartLoader(112, null, this);
				return true;
			} else if (id == R.id.share) {
				Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND);
				sendIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.mabrireisIgrejas));
				sendIntent.putExtra(Intent.EXTRA_TEXT, otherText);
				sendIntent.setType("text/plain");
				startActivity(Intent.createChooser(sendIntent, getResources().getString(R.string.eisaqueDizendo)));
				return true;
			} else if (id == R.id.whats) {
				// When the app is not installed, or the launch throws ActivityNotFoundException,
				// nothing is shown, but the item still counts as handled.
				if (helper.isWhatsAppInstalled(context))
					try {
						if (analytics != null)
							analytics.logEvent(context, "Chapter", "Menu", "Whatsapp");
						Intent whatsappIntent = new Intent();
						whatsappIntent.setAction(Intent.ACTION_SEND);
						whatsappIntent.setPackage("com.whatsapp");
						whatsappIntent.putExtra(Intent.EXTRA_TEXT, whatsappText);
						whatsappIntent.setType("text/plain");
						startActivity(whatsappIntent);
					} catch (ActivityNotFoundException ex) {
					}
				return true;
			} else if (id == R.id.face) {
				if (analytics != null)
					analytics.logEvent(context, "Chapter", "Menu", "Facebook");
				// The link points to this package's store page, with referrer parameters built
				// from the package name.
				ShareLinkContent content = new ShareLinkContent.Builder()
						.setQuote(facebookText)
						.setContentUrl(Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName() + "&referrer=utm_source%3Dapp" + "%26utm_medium%3Dfb" + "%26utm_term%3D" + getPackageName()))
						.build();
				ShareDialog shareDialog = new ShareDialog(this);
				shareDialog.show(content);
				return true;
			} else if (id == R.id.note) {
				// The verse id must parse as an int here, or parseInt throws
				// NumberFormatException.
				NoteManager.INSTANCE.show(context, Integer.parseInt(verse), 3);
				noteOpened = true;
				return true;
			} else if (id == R.id.copy) {
				ClipboardManager class_clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				if (class_clipboard != null) {
					class_clipboard.setPrimaryClip(ClipData.newPlainText(getResources().getText(R.string.app_name), otherText));
					helper.showMessage(context, rootView, String.valueOf(getResources().getText(R.string.hdisselhesConhecer)), "SHORT", 0);
				}
				return true;
			} else if (id == R.id.copycom) {
				// The note is copied only when the row's note text is non-empty.
				if (!mNote.equals("")) {
					ClipboardManager class_clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
					if (class_clipboard != null) {
						class_clipboard.setPrimaryClip(ClipData.newPlainText(getResources().getText(R.string.app_name), mNote));
						helper.showMessage(context, rootView, String.valueOf(getResources().getText(R.string.hdisselhesConhecer)), "SHORT", 0);
					}
				}
				return true;
            }else if (id == 7777){
                // item added in onCreateContextMenu to copy the animation text
                ClipboardManager class_clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                if (class_clipboard != null) {
                    class_clipboard.setPrimaryClip(ClipData.newPlainText(getResources().getText(R.string.app_name), mAni));
                    helper.showMessage(context, rootView, String.valueOf(getResources().getText(R.string.hdisselhesConhecer)), "SHORT", 0);
                }
                return true;
			} else if (id == R.id.mark) {
				// A mark of 0 is what getView treats as unmarked; observers of the highlights URI
				// are then notified and the list is reloaded.
				database.setMark(verse, 0);
				helper.showMessage(context, rootView, String.valueOf(getResources().getText(R.string.msinedrioDiligencia)), "SHORT", 0);
				context.getContentResolver().notifyChange(highlightsUri, null);
				LoaderManager.getInstance(activity).restartLoader(112, null, this);
				return true;
			} else if (id == R.id.share_as_img) {
				if (analytics != null)
					analytics.logEvent(context, "Chapter", "Menu", "Share with img");

                final String v_text;//verse content
                final int v_number;// number of a verse
                final String bName;// Books name
                final int c_number;// Chapter number

                // This cursor was moved to position - 1 at the top of the method, so libro belongs
                // to the chosen row.
                final Cursor mCursor = cursor;//cursor of the listed verses
                final int b_id = Integer.parseInt(mCursor.getString(mCursor.getColumnIndex("libro")));
                bName = mBookName;
                v_number = Integer.parseInt(mVerseNum);
                // This parses the colon-stripped chapter text; any non-numeric text would throw
                // NumberFormatException.
                c_number = Integer.parseInt(mChapNum);
                v_text = mVerseText;

                Intent intent = new Intent(context, AlegresAmom.class);
				intent.putExtra("ChapQuant", database.getChapterCount(b_id));
                intent.putExtra("v_text", v_text);
                intent.putExtra("b_name", bName);
                intent.putExtra("v_number", v_number);
                intent.putExtra("c_number", c_number);
                intent.putExtra("b_id", b_id);
                intent.putExtra("imgBg", helper.getShareBackground(context));
				intent.putExtra("ref","Verses");
				intent.putExtra("from","verse");
                intent.setAction(Long.toString(System.currentTimeMillis()));//unique action for every launch
                startActivity(intent);
				return true;
			}
		}
		return super.onContextItemSelected(item);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.repolaa_concedida);
		context = this;
		activity = this;
		helper.setupWindow(this, getWindow());
		final ActionBar mActionBar = getSupportActionBar();// the ActionBar common in android.
		if (mActionBar != null) {
			mActionBar.setDisplayHomeAsUpEnabled(true);
			mActionBar.setDisplayShowHomeEnabled(true);
			mActionBar.setDisplayShowTitleEnabled(false);
			final View customView = LayoutInflater.from(this).inflate(R.layout.outrora_maravilhosa, null);//a view which will be set from a layout folder
			titleView = customView.findViewById(R.id.pocidenteDisseme);//the title TextView of the custom view
			mActionBar.setCustomView(customView);//add the new xml layout in the actionbar
			mActionBar.setDisplayShowCustomEnabled(true);
		}

		DiasEsau.counter = 0;
		if (analytics != null)
			analytics.logScreen(this, "Highlighted");
		titleView.setText(getResources().getString(R.string.xdiademasHavia));//Set activity name
		preferences = getSharedPreferences("BiblePreferences", Context.MODE_PRIVATE);
        fontSize = preferences.getInt("fontSize", 0);//get preselected font size
        DiasEsau.textVariant = preferences.getString("pazrcolocarasPertencer", "DEFAULT");
		// The same loader id, 112, is restarted by the menu actions and by item clicks.
		LoaderManager.getInstance(this).initLoader(112, null, this);
		defaultBackgroundColor = getResources().getColor(R.color.manseiaPerfeito);
        rootView = findViewById(android.R.id.content);
		Bundle b = getIntent().getExtras();
		// Without extras, selectedVerse stays 0 and the scroll at the end of onCreate is skipped.
		if (b != null)
			selectedVerse = b.getInt("Ver");
		/*initializing variables*/
		database = BibleDatabase.getInstance(context);//init db class
		database.open();
		listView = findViewById(R.id.ejeoacazOscilam);
		listView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
		// The overlay uses the same color as unmarked rows and covers the content until
		// onLoadFinished makes it invisible.
		loadingLayout = new RelativeLayout(this);
		loadingLayout.setBackgroundColor(getResources().getColor(R.color.manseiaPerfeito));
		final ProgressBar mLoadingView = new ProgressBar(this, null, android.R.attr.progressBarStyleLarge);
		mLoadingView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		mLoadingView.setIndeterminate(true);
		listView.setEmptyView(mLoadingView);
		final RelativeLayout.LayoutParams mProgressLayoutParams = new RelativeLayout.LayoutParams(100, 100);
		mProgressLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		loadingLayout.addView(mLoadingView, mProgressLayoutParams);
        rootView.addView(loadingLayout);
		TextView headerText = new TextView(this);
		headerText.setText(getResources().getString(R.string.xdiademasHavia));
		headerText.setTextSize(34f);
		headerText.setTextColor(getResources().getColor(R.color.smaquinacoesRebanhos));
		headerText.setPadding(helper.dpToPx(context, 15), helper.dpToPx(context, 15), 0, helper.dpToPx(context, 15));//add padding around the header
		headerText.setGravity(Gravity.START);

		// A freshly created TextView has no layout params, so the else branch is what normally
		// supplies the AbsListView params the list needs.
		AbsListView.LayoutParams lp = (AbsListView.LayoutParams) headerText.getLayoutParams();
		if (lp != null) {
			lp.width = ViewGroup.LayoutParams.MATCH_PARENT;//max the width to match_parent
			lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		} else {
			lp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		headerText.setLayoutParams(lp);
        // The header is not selectable (false). Because it occupies position 0,
        // onContextItemSelected subtracts one from menu positions.
        listView.addHeaderView(headerText, null, false);
		// The adapter starts without a cursor; the loader supplies one through swapCursor.
		adapter = new VerseCursorAdapter(this, R.layout.primeira_israel, null, fromColumns, toViews, 2, 1) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// super.getView binds the three mapped columns first; the code below then adjusts
				// styling and adds data that is not in the mapping.
				View view = super.getView(position, convertView, parent);
				currentHolder = (VerseCursorAdapter.VerseHolder) view.getTag();
				// mark, bis and libro are read from the adapter's cursor at its current position,
				// which is the row just bound.
				cursor = getCursor();

				final TextView textView = currentHolder.verseText;
				TextView ver_num = currentHolder.verseNumber;
				TextView ver_chap = currentHolder.chapterNumber;
                TextView b_name = currentHolder.bookName;
                TextView note = currentHolder.noteText;
                TextView ani = currentHolder.extraText;
                ImageView fav = currentHolder.menuButton;
                ImageView share = currentHolder.shareButton;
                final String chapNum = ver_chap.getText().toString();
				final String verseNum = ver_num.getText().toString();
				// The verse text is converted for the text variant loaded from preferences before
				// it is rendered as HTML.
				final String verseText = helper.convertText(textView.getText().toString(), DiasEsau.textVariant);

				String mark = cursor.getString(cursor.getColumnIndex("mark"));
				String bis = cursor.getString(cursor.getColumnIndex("bis"));

				final int mChapNum2 = Integer.parseInt(chapNum);
				final int v_number = Integer.parseInt(verseNum);
				final int b_id = Integer.parseInt(cursor.getString(cursor.getColumnIndex("libro")));
				final int b_number = database.getBookNumber(b_id);
				final String bookName = helper.convertText(database.getBookName(b_id), DiasEsau.textVariant);
				b_name.setText(bookName);

				textView.setText(Html.fromHtml(verseText));

				ver_chap.setText(String.format("%s:", chapNum));
                // A mark of "0" means the row is plain; any other value is parsed as an int,
                // mapped to a color name and then a color. Only when modType is 2 are the icons
                // and labels recolored on highlighted rows.
                if (!mark.equals("0")) {
					view.setBackgroundColor(helper.getHighlightColor(context, helper.getColorName(Integer.parseInt(mark))));
					int k = preferences.getInt("modType", 1);
					if (k == 2) {
						share.setColorFilter(context.getResources().getColor(R.color.dimpoelheLados));
                        fav.setColorFilter(context.getResources().getColor(R.color.ztenhoPaternas));
                        ver_chap.setTextColor(context.getResources().getColor(R.color.ztenhoPaternas));
                        ver_num.setTextColor(context.getResources().getColor(R.color.ztenhoPaternas));
                        b_name.setTextColor(context.getResources().getColor(R.color.ztenhoPaternas));
                    }
				} else {
					view.setBackgroundColor(defaultBackgroundColor);
                    share.setColorFilter(context.getResources().getColor(R.color.krecolhidoRepartiu));
                    fav.setColorFilter(context.getResources().getColor(R.color.smaquinacoesRebanhos));
                    ver_chap.setTextColor(context.getResources().getColor(R.color.dimpoelheLados));
                    ver_num.setTextColor(context.getResources().getColor(R.color.dimpoelheLados));
                    b_name.setTextColor(context.getResources().getColor(R.color.dimpoelheLados));
				}
				// A bis value of "1" renders the verse in italic; any other value renders it
				// normally.
				textView.setTypeface(null, bis.equals("1") ? Typeface.ITALIC : Typeface.NORMAL);
				// Commentary appears only when this string resource is "1" and the database has an
				// entry. Otherwise the text is cleared, which also makes onCreateContextMenu hide
				// the copy-comment item.
				if (getResources().getString(R.string.dqueimadasTomandoos).equals("1")) {
					String set = database.getCommentary(b_number, mChapNum2, v_number);
					if (set != null) {
                        note.setVisibility(View.VISIBLE);
                        note.setText(Html.fromHtml(set));
					} else {
                        note.setVisibility(View.GONE);
                        note.setText("");
					}
				} else {
                    note.setVisibility(View.GONE);
                    note.setText("");
                }

				// Only the part before the first "|" is shown; for example, "abc|def" displays
				// "abc".
				if (getResources().getString(R.string.qperguntoulhePorem).equals("1")) {
					String aniText = database.getNote(b_number, mChapNum2, v_number);
					if (aniText != null) {
                        ani.setVisibility(View.VISIBLE);
						String[] parts = aniText.split("\\|");
                        ani.setText(parts[0]);
					}else{
                        ani.setVisibility(View.GONE);
                    }
				} else {
                    ani.setVisibility(View.GONE);
                }

				// Tapping a row opens its chapter at that verse. The chapter count is fetched when
				// the tap happens.
				view.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						helper.openChapter(context, bookName, mChapNum2, b_id, v_number, database.getChapterCount(b_id), 0);
					}
				});

				// The row's menu icon opens the context menu directly, as an alternative to a long
				// press.
				fav.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						openContextMenu(arg0);
					}

				});

				// The Facebook share uses the book, chapter, verse and text captured when this row
				// was bound.
				share.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						String FBShareBody = helper.buildShareText(context, "FB", bookName, chapNum, verseNum, verseText);
						if (analytics != null)
							analytics.logEvent(context, "Verse", "Menu", "Facebook");
						ShareLinkContent content = new ShareLinkContent.Builder()
								.setQuote(FBShareBody)
								.setContentUrl(Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName() + "&referrer=utm_source%3Dapp" + "%26utm_medium%3Dfb" + "%26utm_term%3D" + getPackageName()))
								.build();
						ShareDialog shareDialog = new ShareDialog(SeiscentosCoracao.this);
						shareDialog.show(content);
					}
				});
				return view;
			}
		};
		// Registration routes long presses on rows to onCreateContextMenu and then
		// onContextItemSelected.
		registerForContextMenu(listView);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				// A click marks the row as selected and requeries the list through loader 112.
				view.setSelected(true);
				LoaderManager.getInstance(activity).restartLoader(112, null, SeiscentosCoracao.this);
			}
		});
		// The scroll is posted so that it runs after the list has its adapter and layout.
		// selectedVerse is used directly as a list position, and that count includes the header.
		if (selectedVerse != 0) {
			listView.post(new Runnable() {
				@Override
				public void run() {
					listView.setSelection(selectedVerse);
				}
			});
		}
	}

	/**
	 * Inflates the verse menu, then hides items or retitles them from the row's own state: its
	 * note and extra text, its favorite status and its background color.
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.designou_segueme, menu);
		final MenuItem item = menu.findItem(R.id.fav);
		final MenuItem mark = menu.findItem(R.id.mark);
		final MenuItem wa = menu.findItem(R.id.whats);
        final MenuItem note = menu.findItem(R.id.note);
        final MenuItem copycom = menu.findItem(R.id.copycom);
        final MenuItem listenItem = menu.findItem(R.id.listen);
		AdapterContextMenuInfo info = (AdapterContextMenuInfo) menuInfo;
		LinearLayout ll = (LinearLayout) info.targetView;
		VerseCursorAdapter.VerseHolder holder = (VerseCursorAdapter.VerseHolder) ll.getTag();
		TextView mNote = holder.noteText;
		TextView mAni = holder.extraText;
		String verse = String.valueOf(info.id);
		String mNoteC = String.valueOf(mNote.getText());
		String mAniC = String.valueOf(mAni.getText());
		// The listen item is always hidden on this screen.
		listenItem.setVisible(false);
		if (getResources().getString(R.string.dqueimadasTomandoos).equals("0"))
            copycom.setVisible(false);
		// Copy-comment is hidden when the note is empty or equals this particular string.
		if (mNoteC.equals("") || mNoteC.contentEquals(context.getResources().getText(R.string.hdisselhesConhecer))) {
            copycom.setVisible(false);
		}
		if (getResources().getString(R.string.qperguntoulhePorem).equals("0")) {
            note.setVisible(false);
		}else{
            // When the row has extra text other than this string, the note item is retitled and
            // item 7777 is added at order 9; onContextItemSelected handles it by copying that
            // text.
            if (!mAniC.equals("") && !mAniC.contentEquals(context.getResources().getText(R.string.babnerApascentar))){
                note.setTitle(getResources().getText(R.string.tmercadoresConvulsionou));
                menu.add(Menu.NONE, 7777, 9, context.getResources().getText(R.string.nmultidoesEscurecido));
            }
        }
		wa.setVisible(helper.isWhatsAppInstalled(context));

		if (database.isFavorite(verse))
			item.setTitle(getResources().getText(R.string.iqueimavaEsquerda));
		// getView always calls setBackgroundColor on the row, so its background is a
		// ColorDrawable, and its color tells a plain row from a highlighted one.
		if (((ColorDrawable) ll.getBackground()).getColor() == defaultBackgroundColor)
			mark.setTitle(getResources().getText(R.string.vdeclararaProjeta));
		else
			mark.setTitle(getResources().getText(R.string.gdestruiuLivrara));
	}

	/**
	 * Store and video items appear only when their features are enabled; the menu_high item is
	 * always hidden here.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuCompat.setGroupDividerEnabled(menu, true);
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.verdade_portanto, menu);
		MenuItem item1 = menu.findItem(R.id.menu_high);
		MenuItem item2 = menu.findItem(R.id.menu_store);
		MenuItem item4 = menu.findItem(R.id.menu_video);
		if (!helper.isFeatureEnabled(context, "str")) {
			item2.setVisible(false);
		}
		if (!helper.isFeatureEnabled(context, "vid")) {
			item4.setVisible(false);
		}
		item1.setVisible(false);
		return true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The cursor is detached from the adapter and left to its loader, which closes it.
		if (adapter != null)
			adapter.swapCursor(null);
		if (listView != null)
			listView.setAdapter(null);
		if (currentHolder != null)
			currentHolder = null;
		// NoteManager is released only if the note dialog was opened during this activity's life.
		if (noteOpened)
			NoteManager.INSTANCE.release();
		// The database is closed with this activity's simple class name as the argument.
		if (database != null)
			database.close(activity.getClass().getSimpleName());

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent intent;
		switch (item.getItemId()) {
			case R.id.menu_fav:
				if (analytics != null)
					analytics.logEvent(context, "High menu", "Click", "Favorites");
				intent = new Intent(this, PoderosoSacerdote.class);
				startActivity(intent);
				return true;
			case R.id.menu_store:
				if (analytics != null)
					analytics.logEvent(context, "High menu", "Click", "Store");
				helper.openFeature(context, "str");
				return true;
			case R.id.menu_video:
				if (analytics != null)
					analytics.logEvent(context, "High menu", "Click", "Video");
				helper.openFeature(context, "vid");
				return true;
			case R.id.menu_home:
				if (analytics != null)
					analytics.logEvent(context, "High menu", "Click", "Home");
				intent = new Intent(this, DespedidosMultidao.class);
				startActivity(intent);
				return true;
			case R.id.menu_settings:
				if (analytics != null)
					analytics.logEvent(context, "High menu", "Click", "Settings");
				intent = new Intent(this, PalavrasProprias.class);
				startActivity(intent);
				return true;
			case R.id.menu_notes:
				if (analytics != null)
					analytics.logEvent(context, "High menu", "Click", "Notes");
				intent = new Intent(this, CereaisMestra.class);
				startActivity(intent);
				return true;
			case R.id.menu_ads:
				if (analytics != null)
					analytics.logEvent(context, "High menu", "Click", "Remove ads");
				// The remove-ads screen opens only when both of these string resources are
				// non-empty; otherwise the click is consumed and nothing happens.
				if (context.getResources().getString(R.string.xesperavaExistiu).equals("") || context.getResources().getString(R.string.opedimosteDinheiro).equals(""))
					return true;
				intent = new Intent(this, ArditasSaul.class);
				startActivity(intent);
				return true;
			case R.id.menu_feedback:
				if (analytics != null)
					analytics.logEvent(context, "High menu", "Click", "Feedback");
				Intent i = new Intent(Intent.ACTION_SEND);
				i.putExtra(Intent.EXTRA_EMAIL, new String[]{getResources().getString(R.string.lfalecidosMinistrar)});
				i.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.icidadesEstes) + ": " + getPackageName());
				i.setType("message/rfc822");
				startActivity(Intent.createChooser(i, getResources().getString(R.string.cabatidaMesopotamia)));

				return true;
			// Up navigation behaves like Back, and then the item still goes to super.
			case android.R.id.home:
				onBackPressed();
				return super.onOptionsItemSelected(item);
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The scale is built as the text "1.<fontSize>f". The default of 0 gives 1.0, and 2 gives
		// 1.2; parseFloat accepts the trailing f.
		int Scale = fontSize;//default is 0
        String s = "1." + Scale + "f";
        helper.applyFontScale(this, getResources().getConfiguration(), Float.parseFloat(s));
        preferences.edit().putString("ExtraData", "").apply();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * Queries the whole highlights URI with no projection, selection or sort order, so the content
	 * provider decides the rows and their order.
	 */
	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		return new CursorLoader(context, highlightsUri, null, null, null, null);
	}

	/**
	 * The adapter gives up its cursor when the loader resets, and that cursor is closed here; the
	 * null check covers an adapter that never received one.
	 */
	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		if (adapter != null) {
			Cursor cu = adapter.swapCursor(null);
			if (cu != null)
				cu.close();
		}

	}
}
