/*
 * Shows a star-rating dialog for one book and saves the chosen rating in shared preferences. The
 * single instance keeps the open dialog, so show first closes any earlier one. dismiss can also be
 * called from outside, e.g. when the screen goes away.
 */
package biblia.em.audio.gratis.managers;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RatingBar;

import androidx.appcompat.app.AlertDialog;

import biblia.em.audio.gratis.R;

/**
 * Rating of one book, opened from the chapters screen's title: one to five stars, stored in
 * "BiblePreferences" under "bookRating" plus the book number.
 */
public class RatingManager {

    /**
     * There is one shared instance, so at most one rating dialog is tracked at a time.
     */
    public static final RatingManager INSTANCE = new RatingManager();

    private Dialog dialog;

    private RatingManager() {
    }

    /** Shows the book's stars as last saved; saving stores the new rating. */
    public void show(Context context, Integer bookNumber) {
        // Closing the earlier dialog first keeps a second show call from leaving two dialogs
        // stacked.
        dismiss();
        final SharedPreferences prefs = context.getSharedPreferences("BiblePreferences", Context.MODE_PRIVATE);
        // Book 3 maps to the key "bookRating3"; a null bookNumber concatenates to
        // "bookRatingnull".
        final String key = "bookRating" + bookNumber;

        @SuppressLint("InflateParams")
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_rating, null);
        final RatingBar ratingBar = view.findViewById(R.id.rating_dialog_bar);
        // A default of 0 shows no stars for a book that has never been rated.
        ratingBar.setRating(prefs.getFloat(key, 0));

        dialog = new AlertDialog.Builder(context, R.style.popupRationaleStyle)
                .setTitle(R.string.rating_dialog_title)
                .setView(view)
                .setPositiveButton(R.string.rating_dialog_save, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // Only the save button writes, so cancelling or dismissing keeps the
                        // stored rating.
                        prefs.edit().putFloat(key, ratingBar.getRating()).apply();
                    }
                })
                .setNegativeButton(R.string.dialogs_cancel, null)
                .create();
        dialog.show();
    }

    /** Closes the rating view if it is showing. */
    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // The reference is cleared even when the dialog was not showing, so no Context outlives
        // the dialog here.
        dialog = null;
    }
}
