/*
 * Shows a single-choice list of text sizes, saves the choice and makes it take effect in one of
 * two ways. From the reader, it reopens the same chapter through AppHelper and finishes the old
 * screen. From the settings, it keeps the application context until apply() is called, and apply()
 * then restarts the app's task at DespedidosMultidao.
 */
package biblia.em.audio.gratis.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import biblia.em.audio.gratis.DespedidosMultidao;
import biblia.em.audio.gratis.R;
import biblia.em.audio.gratis.comendodinheiro.AppHelper;

/**
 * Text size picker. The choice is stored as int "fontSize" (0..9) in "BiblePreferences", which the
 * screens turn into the font scale 1.<fontSize>. From the reader the chapter reopens at the same
 * place; from the settings the size takes effect through apply().
 */
public class FontDialog {

    public static final FontDialog INSTANCE = new FontDialog();

    /** The mode SettingsFragment passes; any other mode comes from the reader. */
    private static final int SETTINGS_MODE = 7;

    /**
     * The one dialog showing, or null.
     */
    private Dialog dialog;
    // Set when a size was chosen from the settings and apply() has not run since.
    private Context pendingContext;

    private FontDialog() {
    }

    /** Shows the sizes with the stored one checked. */
    public void show(final Context context, final int verseIndex, final int bookId, final int chapter,
                     final int chapterCount, final String bookName, final int dailyMode) {
        dismiss();
        // A size that was never saved reads as 0, the first item.
        int fontSize = context.getSharedPreferences("BiblePreferences", Context.MODE_PRIVATE).getInt("fontSize", 0);
        dialog = new AlertDialog.Builder(context, R.style.popupRationaleStyle)
                .setTitle(R.string.font_dialog_title)
                .setSingleChoiceItems(R.array.font_dialog_sizes, fontSize, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        context.getSharedPreferences("BiblePreferences", Context.MODE_PRIVATE).edit()
                                .putInt("fontSize", which).apply();
                        // Tapping a size both saves and closes, so the dialog needs no OK button.
                        dismiss();
                        if (dailyMode == SETTINGS_MODE) {
                            // The application context is kept instead of the activity, so it stays
                            // usable after the settings screen closes.
                            pendingContext = context.getApplicationContext();
                        } else {
                            // The reader opens again at the same chapter and verse, built with the new size
                            AppHelper.INSTANCE.openChapter(context, bookName, chapter, bookId, verseIndex, chapterCount, dailyMode);

                            // Finishing the old screen keeps Back from returning to the chapter at
                            // the old size.
                            if (context instanceof Activity) {
                                ((Activity) context).finish();
                            }
                        }
                    }
                })
                .setNegativeButton(R.string.dialogs_cancel, null)
                .create();
        dialog.show();
    }

    /** Closes the picker if it is showing. */
    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }

    /**
     * Puts a size chosen in the settings into effect: the screens read "fontSize" when they are
     * created, so the app restarts at the home screen. Does nothing when no size was chosen.
     */
    public void apply() {
        // Nothing has been chosen from the settings since the last apply().
        if (pendingContext == null) {
            return;
        }
        // makeRestartActivityTask clears the task and starts DespedidosMultidao as its new root,
        // so every screen is recreated and reads the new size.
        Intent intent = Intent.makeRestartActivityTask(new ComponentName(pendingContext, DespedidosMultidao.class));
        pendingContext.startActivity(intent);
        // Cleared, so a second apply() without a new choice does nothing.
        pendingContext = null;
    }
}
